package com.belretra.parkettstudio.ui;

import esign.ImageComposer;
import esign.OffscreenRenderer;
import esign.RenderData;
import esign.GLRenderer;
import esign.SceneItem;

import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;

/**
 * Composes the rendered scene items over the current background image.
 */
class ImageCompositor extends ImageComposer { 

	private List cells;
	protected GLRenderer settings;
	protected BufferedImage composedImage;
	
	public ImageCompositor(List cells) {
		this.cells = cells;
		settings = new GLRenderer();
	}
	
	public final GLRenderer getSettings() { return settings; }
	
	@Override
	protected OffscreenRenderer createEngine() {
		OffscreenRenderer engine = super.createEngine();
		engine.setCacheSize(120);
		if (engine.usesOSMesa()) {
			engine.disableAutoDispose(false);
		}
		if (settings != null)
			engine.setConverter(settings);
		return engine;
	}
	
	public final BufferedImage renderImage() {
		RenderData item;
		// Only non-null renderables are passed to the engine, so the array can be shorter than
		// cells.
		List<RenderData> list = new ArrayList<RenderData>(cells.size());
		for (int i = 0; i < cells.size(); i++) {
			// Every element of cells must be a SceneItem; any other type fails this cast.
			item = ((SceneItem)cells.get(i)).createRenderable(false);
			if (item != null)
				list.add(item);
		}
		engine.setProgressListener(this.listener);
		BufferedImage rendered = engine.render(list.toArray(new RenderData[list.size()]));
		// A canceled render returns null and leaves composedImage as it was.
		if (this.listener != null && this.listener.isCanceled())
			return null;
		// composedImage is reused across calls and reallocated only when the size changes, so each call
		// overwrites the image returned by the previous one.
		if (composedImage == null ||
				composedImage.getWidth() != rendered.getWidth() ||
				composedImage.getHeight() != rendered.getHeight())
			composedImage = new BufferedImage(rendered.getWidth(), rendered.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		// With a background image the rendered scene is processed against it; without one it is
		// composited straight into composedImage.
		if (image != null)
			this.process(image, rendered, composedImage, (Rectangle) null);
		else
			this.compositeOver(rendered, composedImage);
		return composedImage;
	}
	
	protected final BufferedImage renderPreview() {
		// The preview is only the background copied into composedImage, and null when there is no
		// background.
		if (image == null)
			return null;
		if (composedImage == null ||
				composedImage.getWidth() != image.getWidth() ||
				composedImage.getHeight() != image.getHeight())
			composedImage = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
		copyRgb(image, composedImage, false);
		return composedImage;
	}
	
	/**
	 * Blends an overlay image onto a base image, optionally scaling the
	 * adjusted colors by a mask, and stores the result in the result image.
	 * @param base
	 * 	the bottom input image
	 * @param overlay
	 * 	an image to apply above base
	 * @param mask
	 * 	the optional mask to apply, a channel value of 128 leaves a color unchanged
	 * @param result
	 *  the image that receives the blended pixels
	 * @return result
	 */
	public final BufferedImage blendImages(BufferedImage base, BufferedImage overlay, BufferedImage mask, BufferedImage result) {
		WritableRaster maskRaster = (mask != null) ? mask.getRaster() : null;
		byte[] maskPixel = maskRaster != null ? new byte[maskRaster.getNumDataElements()] : null;

		WritableRaster r1 = base.getRaster();
		WritableRaster r2 = overlay.getRaster();
		WritableRaster r3 = result.getRaster();
		boolean alpha1 = base.getColorModel().hasAlpha();
		boolean alpha2 = overlay.getColorModel().hasAlpha();
		
		// The loops follow the result size, so base, overlay and mask must be at least as large or
		// the raster reads throw.
		int width  = result.getWidth();
		int height = result.getHeight();
		// One reusable pixel buffer per raster; the rasters must use byte data with color in
		// indices 0 to 2 and alpha in index 3.
		byte[] p1 = new byte[r1.getNumDataElements()];
		byte[] p2 = new byte[r2.getNumDataElements()];
		byte[] p3 = new byte[r3.getNumDataElements()];

		// Computed once here and passed to adjustChannels for every pixel.
		float byteToFloat = (float) this.threshold / this.lowGain - this.threshold;
        int alpha;
        int transparency;
        boolean skip;
        boolean keepBackground;
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// get input pixels
				r1.getDataElements(x, y, p1);
				r2.getDataElements(x, y, p2);

				// compute alpha from texture only
				alpha = alpha2 ? (p2[3] & 0xFF) : 0xFF;
				// An overlay alpha of zero keeps the background pixel.
				skip = (alpha <= 0);

				// decide from the background whether it stays unchanged
				transparency = 255;
				if (alpha1) {
					// An opaque background (alpha 255) gives transparency 0 and is kept as is;
					// alpha 55 gives transparency 200.
					transparency = 255 - (p1[3] & 0xFF);
					keepBackground = (transparency == 0);
				}
				else if (skipGray) {
					// Only gray pixels, with all three channels equal, are replaced; colored
					// pixels keep the background.
					keepBackground = !(p1[0] == p1[1] && p1[0] == p1[2]);
				}
				else {
					keepBackground = false;
				}
				
				if (!keepBackground && !skip) {
					if (useBlend) {
						// calculate color correction
						adjustChannels(p1, p2, p3, byteToFloat);

						if (maskRaster != null) {
							// scale the result by the mask value
							maskRaster.getDataElements(x, y, maskPixel);
							float f, v;
							for (int j = 0; j < 3; j++) {
								// Mask 128 gives factor 1.0, mask 64 halves the value (200 becomes
								// 100), and mask 255 nearly doubles it, capped at 255.
								f = (float)((maskPixel[j] & 0xFF)) / 128f;
								v = (float)((p3[j] & 0xFF)) * f;
								if (v > 255f)
									v = 255f;
								p3[j] = (byte) v;
							}
						}
					}
					else {
						p3[0] = p2[0];
						p3[1] = p2[1];
						p3[2] = p2[2];
					}

					// Weights sum to 255 but are divided by 256; 200 over 100 at alpha 128 gives
					// (100*127 + 200*128) / 256 = 149.
					if (alpha != 255) {
						// apply alpha compositing and store back to p3
						p3[0] = (byte)(((p1[0]&0xFF)*(255-alpha) + (p3[0]&0xFF)*alpha) / 256);
						p3[1] = (byte)(((p1[1]&0xFF)*(255-alpha) + (p3[1]&0xFF)*alpha) / 256);
						p3[2] = (byte)(((p1[2]&0xFF)*(255-alpha) + (p3[2]&0xFF)*alpha) / 256);
					}
					// A fully transparent background (transparency 255) leaves the overlay color
					// unchanged.
					if (transparency != 255) {
						// blend with the background by its transparency
						p3[0] = (byte)(((p1[0]&0xFF)*(255-transparency) + (p3[0]&0xFF)*transparency) / 256);
						p3[1] = (byte)(((p1[1]&0xFF)*(255-transparency) + (p3[1]&0xFF)*transparency) / 256);
						p3[2] = (byte)(((p1[2]&0xFF)*(255-transparency) + (p3[2]&0xFF)*transparency) / 256);
					}
				}
				else {
					// use background
					p3[0] = p1[0];
					p3[1] = p1[1];
					p3[2] = p1[2];
				}
				
				// write final result back to raster
				r3.setDataElements(x, y, p3);
			}
		}
		return result;
	}
}
