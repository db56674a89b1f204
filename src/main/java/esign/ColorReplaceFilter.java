/*
 * Pixel filter that recolors pixels whose red, green and blue each lie within a per-channel
 * tolerance of a base color, and leaves other pixels unchanged. Alpha is always kept. The
 * constructor sets mode 1, plain replacement, and zero tolerances, so by default only pixels
 * exactly matching the base color change. The inherited mode field selects replacement, percentage
 * addition, offset keeping or gray.
 */
package esign;

import java.awt.Color;

public final class ColorReplaceFilter extends ColorTransformFilter {
	private int baseRed;
	private int baseGreen;
	private int baseBlue;
	public int toleranceRed;
	public int toleranceGreen;
	public int toleranceBlue;

	public ColorReplaceFilter(Color base, Color replacement) {
		super();
		baseRed = base.getRed();
		baseGreen = base.getGreen();
		baseBlue = base.getBlue();
		red = replacement.getRed();
		green = replacement.getGreen();
		blue = replacement.getBlue();
		toleranceRed = 0;
		toleranceGreen = 0;
		toleranceBlue = 0;
		mode = 1;
		canFilterIndexColorModel = false;
	}

	@Override
	public final int filterRGB(int x, int y, int rgb) {
		// Pixels whose RGB part equals the inherited lastRgb are returned before any tolerance
		// test.
		if ((rgb & 0xFFFFFF) == lastRgb)
			return rgb;

		int a = rgb >>> 24;
		int r = (rgb >> 16) & 0xFF;
		int g = (rgb >> 8) & 0xFF;
		int b = rgb & 0xFF;

		int newR = 0;
		int newG = 0;
		int newB = 0;

		// is the color within tolerance?
		if ((r >= baseRed - toleranceRed && r <= baseRed + toleranceRed)
				&& (g >= baseGreen - toleranceGreen && g <= baseGreen
						+ toleranceGreen)
				&& (b >= baseBlue - toleranceBlue && b <= baseBlue
						+ toleranceBlue)) {

			if (mode == 1) {
				// replace by the replacement color
				r = red;
				g = green;
				b = blue;
			} else if (mode == 0) {
				// add a percentage of the color to the replacement color
				newR = (int) (r * ((double) red / 100.0));
				newG = (int) (g * ((double) green / 100.0));
				newB = (int) (b * ((double) blue / 100.0));

				r = red + newR;
				g = green + newG;
				b = blue + newB;
			} else if (mode == 2) {
				// keep the offset from the base color
				newR = r - baseRed;
				newG = g - baseGreen;
				newB = b - baseBlue;
				r = red + newR;
				g = green + newG;
				b = blue + newB;
			} else if (mode == 3) {
				// gray
				int sum = (r + g + b) / 3;
				r = sum;
				g = sum;
				b = sum;
			}

			// Modes 0 and 2 can push a channel outside 0..255. For example, in offset mode a base
			// of 10, a pixel of 30 and a replacement of 250 give 270, which is clamped to 255.
			if (r < 0)
				r = 0;
			if (r > 255)
				r = 255;
			if (g < 0)
				g = 0;
			if (g > 255)
				g = 255;
			if (b < 0)
				b = 0;
			if (b > 255)
				b = 255;

			return a << 24 | r << 16 | g << 8 | b;
		}
		return rgb;
	}
}
