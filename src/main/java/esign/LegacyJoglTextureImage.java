package esign;

import java.awt.image.BufferedImage;

/**
 * A cached texture that keeps its source image and GL pixel format, so OffscreenRenderer can
 * build chains of textures halved in width or in height only. Package-private data with no
 * accessors; the constructor only hands the element to LegacyJoglTextureCacheEntry.
 */
public final class LegacyJoglTextureImage extends LegacyJoglTextureCacheEntry {

	BufferedImage image;
	
	int[] widthHalvedTextureIds;
    
    int[] heightHalvedTextureIds;

    int glFormat;

	protected LegacyJoglTextureImage(OffscreenRenderer element) {
		super(element);
	}
	
}
