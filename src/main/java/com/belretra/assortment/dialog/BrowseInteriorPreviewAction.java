/*
 * Lets the user pick the preview image through a file chooser, in the same way the image action
 * does. It starts from the gallery directory and filters with the dialog's jpg/jpeg/png/gif
 * filter. An approved file goes into previewField, relative to the gallery when possible and
 * absolute otherwise.
 */
package com.belretra.assortment.dialog;

import com.belretra.util.Utilities;

import esign.FilePreview;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;

public class BrowseInteriorPreviewAction implements ActionListener {

	private EditInteriorItemDialog dialog;

	public BrowseInteriorPreviewAction(EditInteriorItemDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		String inputname = dialog.previewField.getText();
		// The start folder comes from getGalleryDir, the same base loadImage uses to read the
		// preview back.
		File galleryDir = new File(dialog.project.getGalleryDir());
		String filename = null;
		if (inputname != null) {
			filename = inputname.toString();
		}
		String absoluteFilename;
		if (filename == null || filename.equals("")) {
			absoluteFilename = galleryDir.getAbsolutePath();
		} else {
			absoluteFilename = galleryDir.getAbsolutePath()
					+ File.separator + filename;
		}
		JFileChooser fc = new JFileChooser(absoluteFilename);
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
		fc.addChoosableFileFilter(EditInteriorItemDialog.createImageFilter());

		FilePreview prev = new FilePreview(fc);
		fc.setAccessory(prev);

		int rv = fc.showOpenDialog(dialog);
		if (rv == JFileChooser.APPROVE_OPTION) {
			String resultPath = Utilities.relativeSubpath(galleryDir, fc
					.getSelectedFile());
			if (resultPath == null) {
				resultPath = fc.getSelectedFile().getAbsolutePath();
			}
			dialog.previewField.setText(resultPath);
			// Redraws the preview label from the new path and revalidates, since the focus
			// listener only fires when the field itself loses focus.
			dialog.refreshPreview();
		}
	}

}
