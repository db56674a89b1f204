package esign;

import java.awt.image.BufferedImage;

/**
 * A cached texture that keeps its source image and GL pixel format, so OSMesaRenderer can build
 * chains of textures halved in width or in height only. The constructor leaves all four
 * package-private fields unset.
 */
public final class TextureImage extends TextureCacheEntry
{
   int glFormat;
   BufferedImage image;
   int[] widthHalvedTextureIds;
   int[] heightHalvedTextureIds;

   protected TextureImage(OSMesaRenderer osMesaRenderer)
   {
      super(osMesaRenderer);
   }
}
