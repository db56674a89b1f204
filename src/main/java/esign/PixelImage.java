package esign;

import java.awt.image.BufferedImage;

/**
 * Package-private image data with no accessors; the constructor only hands the element to
 * ParamHolder.
 */
public final class PixelImage extends ParamHolder {

	BufferedImage image;
	
	int[] redPixels;
    
    int[] greenPixels;

    int bitCount;

	protected PixelImage(OffscreenRenderer element) {
		super(element);
	}
	
}
