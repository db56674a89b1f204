/*
 * Turns a color image into gray by replacing each pixel's RGB with a weighted luminance and
 * keeping its alpha.
 */
package esign;

import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.FilteredImageSource;
import java.awt.image.RGBImageFilter;

/**
 * RGB image filter to make color image grayscaled.
 *
 */
public final class GrayscaleFilter extends RGBImageFilter {

	public GrayscaleFilter() {
		// The result does not depend on pixel position, so an indexed image can be filtered
		// through its palette entries alone.
		canFilterIndexColorModel = true;
	}

	/**
	 * Pure red (255) gives 0.3 * 255 = 76.5, truncated to 76.
	 */
	public final int filterRGB(int x, int y, int rgb) {
		// Use a simple weighted sum for calculating luminance
		int gray = (int) (0.3d * ((rgb >> 16) & 0xFF) + 0.59d * ((rgb >> 8) & 0xFF) + 0.11d * ((rgb >> 0) & 0xFF));
		if (gray < 0) {
			gray = 0;
		}
		if (gray > 0xFF) {
			gray = 0xFF;
		}
		// Keeps the alpha byte and writes the gray value into all three color channels.
		return (rgb & 0xFF000000) | (gray << 16) | (gray << 8) | (gray << 0);
	}

	public static Image toGrayscale(Image image) {
		GrayscaleFilter filter = new GrayscaleFilter();
		FilteredImageSource producer = new FilteredImageSource(image.getSource(), filter);
		return Toolkit.getDefaultToolkit().createImage(producer);
	}

}
