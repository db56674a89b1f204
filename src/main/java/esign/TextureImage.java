package esign;

import java.awt.image.BufferedImage;

/**
 * The constructor leaves all four package-private fields unset.
 */
public final class TextureImage extends TextureCacheEntry
{
   int textureHandle;
   BufferedImage image;
   int[] bandOffsets;
   int[] pixelOffsets;

   protected TextureImage(OSMesaRenderer osMesaRenderer)
   {
      super(osMesaRenderer);
   }
}
