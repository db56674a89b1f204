/*
 * Exports a report on a separate thread. Depending on its three flags, it renders a 2D room image,
 * a 3D preview thumbnail and the photo-support interior image, and hands each of them to the
 * ReportBuilder before the report is built. The client stays in long-task mode for the whole run,
 * and its exporting flag is cleared as the last step. Progress goes to a monitor that is started
 * with five units.
 */
package com.belretra.parkettstudio;

import com.belretra.eroom.RoomObject;
import com.belretra.generic_client.B3DClient;

import esign.ProgressMonitor;
import esign.ReportBuilder;

import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.image.BufferedImage;

import javax.swing.JFrame;

public final class ImageExportThread extends Thread {
	private ReportBuilder imageSink;
	private boolean renderRoomImage;
	private boolean renderPreviewImage;
	private boolean renderSampleImage;
	private ParkettstudioClient client;

	protected ImageExportThread(ParkettstudioClient client, ReportBuilder imageSink, boolean renderRoomImage, boolean renderPreviewImage, boolean renderSampleImage) {
		this.client = client;
		this.imageSink = imageSink;
		this.renderRoomImage = renderRoomImage;
		this.renderPreviewImage = renderPreviewImage;
		this.renderSampleImage = renderSampleImage;
	}

	@Override
	public final void run() {
		this.client.beginLongTask();
		ProgressMonitor monitor = this.client.createProgressBarMonitor(false);
		// The run reports one unit before rendering, one after rendering and one after
		// buildReport, and then calls done.
		monitor.begin("", 5);
		monitor.worked(1);
		if (this.renderRoomImage || this.renderPreviewImage || this.renderSampleImage) {
			JFrame frame = B3DClient.instance.getMainFrame();
			// The main frame's graphics configuration is used to convert the rendered images into
			// compatible images.
			GraphicsConfiguration gc = frame.getGraphicsConfiguration();
			if (this.renderRoomImage) {
				// The current selection is saved and cleared for the capture, then restored with
				// setSelectedObjectsList after the image is taken.
				RoomObject[] prevSelection = this.client.roomView.getSelectedObjectsList();
				this.client.roomView.setSelectedObjects(null, true);
				this.client.roomView.captureRepresentations(true);
				// The image is requested at the inverse of the sink's scale; for example, a scale
				// of 2 gives a factor of 0.5.
				double factor = 1.0D / this.imageSink.getScale();
				Image image;
				// With swapImageSize set, height and width are passed in swapped order and the
				// result is converted to a compatible image; otherwise the view's image is passed
				// on as it is.
				if (this.client.swapImageSize) {
					image = ParkettstudioClient.toCompatibleImage(gc, this.client.roomView.getImage(this.client.imageHeight, client.imageWidth, client.imageOptions, factor, true, true));
				} else {
					image = this.client.roomView.getImage(this.client.imageWidth, client.imageHeight, client.imageOptions, factor, true, true);
				}

				this.imageSink.setImage2D(image);
				this.client.roomView.captureRepresentations(false);
				this.client.roomView.setSelectedObjectsList(prevSelection, true);
			}

			if (this.renderPreviewImage) {
				int oldPriority = this.getPriority();
				// The priority is raised to normal only for creating the 3D thumbnail, which takes
				// height before width, and is restored afterwards.
				this.setPriority(NORM_PRIORITY);
				BufferedImage previewImage = ParkettstudioClient.toCompatibleImage(gc, this.client.getViewer3D().createThumbnail(this.client.imageHeight, this.client.imageWidth));
				this.imageSink.setImage3D(previewImage);
				this.setPriority(oldPriority);
			}

			if (this.renderSampleImage && this.client.getPhotoSupport() != null) {
				this.imageSink.setInteriorImage(this.client.getPhotoSupport().getImage());
			}

			// After any rendering, the thread drops to minimum priority for the report build that
			// follows.
			this.setPriority(MIN_PRIORITY);
		}

		monitor.worked(1);
		this.imageSink.buildReport(monitor);
		monitor.worked(1);
		monitor.done();
		this.client.endLongTask();
		client.setExporting(false);
	}
}
