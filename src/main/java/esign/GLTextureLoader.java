package esign;

import java.awt.Graphics;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.SampleModel;
import java.awt.image.WritableRaster;
import java.io.File;
import java.io.IOException;
import java.lang.ref.Reference;
import java.lang.ref.SoftReference;
import java.util.Iterator;

import javax.imageio.ImageIO;

import sun.awt.image.ByteInterleavedRaster;

/**
 * Loads an image file into a ByteRasterImage with power-of-two sides, RGB channel order and
 * reversed rows, optionally caching results by path.
 */
public final class GLTextureLoader
{
   /**
    * caches last texture loads
    */
   private LinkedBuffer cache = null;

    /**
     * maximum allowed texture size or -1 for unlimited
     */
   private int maxSize = -1;

   /**
    * warns only one time that images are rescaled
    */
   private boolean warned = true;

   public GLTextureLoader()
   {
      this(0);
   }

   /**
    * creates a new texture loader without a cache; the given count is not used
    */
   private GLTextureLoader(int texturesToCache)
   {
      setCacheSize(0);
   }

   /**
    * sets the size of the texture cache
    *
    * @param textures number of textures to cache, set to 0 to disable
    */
   public final void setCacheSize(int textures)
   {
      // Zero or negative disables the cache and drops any entries. A positive value starts a new
      // empty cache.
      if (textures > 0)
      {
         cache = new LinkedBuffer(textures);
      }
      else
      {
         cache = null;
      }
   }

   /**
    * clears texture cache
    */
   public final void clearCache()
   {
      if (cache != null)
      {
         cache.entries.clear();
      }
   }

   /**
    * sets maximum allowed image size (image is rescaled if needed) -1 for unlimited
    *
    * @param maxSize maximum image size allowed, textures will be rescaled if larger
    */
   public final void setMaxSize(int maxSize)
   {
      this.maxSize = maxSize;
   }

   /**
    * returns the power of two nearest to the given number
    *
    * @param number value to round
    * @return power of two
    */
   private static int nextPowerOfTwo(int number)
   {
      int countDown = 1;

      // Values below 1 are returned unchanged.
      if (number < 1)
      {
         return number;
      }
      else
      {
         // Ends with countDown as the smallest power of two strictly above number, so 64 gives
         // 128.
         do
         {
            countDown <<= 1;
         }
         while (number >= countDown);

         int nextDown = countDown / 2;
         // Ties round up. For example, 100 gives 128 (28 against 36), 90 gives 64, 96 gives 128,
         // and 64 stays 64.
         if ((countDown - number) > (number - nextDown))
         {
            return nextDown;
         }
         else
         {
            return countDown;
         }
      }
   }

   /**
    * loads a texture from file or returns a reference to a cached texture
    *
    * @param filePath filename
    * @return translated image
    */
   public final synchronized BufferedImage loadTexture(String filePath)
   {
      BufferedImage buffImage = null;

      //if available get it from the cache
      if (cache != null)
      {
         Reference found = null;
         Object[] foundEntry = null;
         // Entries are soft references to {path, image}. Cleared ones are removed during the scan,
         // and a hit is unlinked so it can move to the front.
         for (Iterator it = cache.entries.iterator(); it.hasNext();)
         {
            Reference ref = (Reference) it.next();
            Object[] entry = (Object[]) ref.get();
            if (entry == null)
            {
               // drop entries whose image was collected
               it.remove();
               continue;
            }
            if (filePath.equals(entry[0]))
            {
               found = ref;
               foundEntry = entry;
               it.remove();
               break;
            }
         }

         if (foundEntry != null)
         {
            // move the hit to the front
            cache.entries.addFirst(found);
            // The cached instance itself is returned, so all callers loading the same path share
            // one image.
            buffImage = (BufferedImage) foundEntry[1];
         }
         else
         {
            buffImage = null;
         }

         if (buffImage != null)
         {
            return buffImage;
         }
      }

      try
      {
         buffImage = ImageIO.read(new File(filePath));
      }
      catch (IOException ex)
      {
         System.out.println("loadTexture: can't load " + filePath + " error was: " + ex.getMessage());
      }

      // Covers both a read error and a file ImageIO has no reader for; neither case is cached.
      if (buffImage == null)
      {
         return null;
      }

      // Each side rounds to the nearest power of two, so 100x90 becomes 128x64 and the image is
      // stretched or shrunk.
      int textureWidth = nextPowerOfTwo(buffImage.getWidth());
      int textureHeight = nextPowerOfTwo(buffImage.getHeight());

      // limit image size
      if (maxSize > 0)
      {
         // The cap applies to each side separately and need not be a power of two. maxSize 0 or
         // below means no cap.
         if (textureWidth > maxSize)
         {
            textureWidth = maxSize;
            // warned stays true until the first note is printed, so the note prints once per
            // loader.
            if (warned)
            {
               System.out.println("Note: maximum image size supported is " + maxSize + "x" + maxSize + " pixels, images are rescaled to the maximum size automatically");
               warned = false;
            }
         }
         if (textureHeight > maxSize)
         {
            textureHeight = maxSize;
            if (warned)
            {
               System.out.println("Note: maximum image size supported is " + maxSize + "x" + maxSize + " pixels, images are rescaled to the maximum size automatically");
               warned = false;
            }
         }
      }

      ByteRasterImage intSizedImage;

      if (textureWidth == buffImage.getWidth()
         && textureHeight == buffImage.getHeight())
      {
         // no need to scale
         intSizedImage = createBuffer(buffImage, textureWidth, textureHeight);

         // The raw byte copy keeps the source channel order, and the swap check below corrects it.
         if (buffImage.getRaster().getNumBands() != intSizedImage.getRaster().getNumBands())
         {
            // gray or palette source: convert through drawing
            Graphics g = intSizedImage.getGraphics();
            g.drawImage(buffImage, 0, 0, null);
            g.dispose();
         }
         else if (buffImage.getRaster().getDataBuffer() instanceof DataBufferByte &&
            intSizedImage.getRaster().getDataBuffer() instanceof DataBufferByte)
         {
            byte[] src = ((DataBufferByte) buffImage.getRaster().getDataBuffer()).getData();
            byte[] dst = ((DataBufferByte) intSizedImage.getRaster().getDataBuffer()).getData();
            System.arraycopy(src, 0, dst, 0, src.length);
         }
         else
         {
            // generic raster copy
            buffImage.copyData(intSizedImage.getRaster());
         }

         if (needsChannelSwap(buffImage))
         {
            swapChannels(intSizedImage);
         }
      }
      else
      {
         // need to scale image
         boolean directCopy = false;
         WritableRaster inRaster = buffImage.getRaster();
         SampleModel sampleModel = inRaster.getSampleModel();
         // check if the raster can be scaled with an affine transform op
         if (inRaster instanceof ByteInterleavedRaster && sampleModel instanceof PixelInterleavedSampleModel
            && inRaster.getNumBands() >= 3)
         {
            // Only byte-interleaved rasters take the transform path. Others are drawn through
            // Graphics, and no channel swap is applied there.
            directCopy = true;
         }

         intSizedImage = createBuffer(buffImage, textureWidth, textureHeight);
         if (directCopy)
         {
            AffineTransform at = AffineTransform.getScaleInstance((float) textureWidth / (float) buffImage.getWidth(), (float) textureHeight / (float) buffImage.getHeight());
            AffineTransformOp scaleAt = new AffineTransformOp(at, AffineTransformOp.TYPE_NEAREST_NEIGHBOR);
            scaleAt.filter(buffImage, intSizedImage);

            if (needsChannelSwap(buffImage))
            {
               swapChannels(intSizedImage);
            }
         }
         else
         {
            // scale by drawing into the new image
            Graphics g = intSizedImage.getGraphics();
            g.drawImage(buffImage, 0, 0, textureWidth, textureHeight, null);
         }


      }

      // Rows are reversed after any channel swap and before caching, so cached images are already
      // flipped.
      flipVertically(intSizedImage);

      if (cache != null)
      {
         // When the cache is full, the least recently used entry at the end is dropped before the
         // new one goes in front.
         if (cache.entries.size() == cache.capacity)
         {
            cache.entries.removeLast();
         }
         Object[] entry = {filePath, intSizedImage};
         cache.entries.addFirst(new SoftReference<>(entry));
      }

      return intSizedImage;
   }


   /**
    * Flips image vertically
    * @param buffImage image to flip in place
    */
   private static void flipVertically(ByteRasterImage buffImage)
    {
        byte[] glBuffer = buffImage.data;
        int height = buffImage.getHeight();
        // Row length is total bytes divided by height. With an odd height the middle row stays
        // put; for example, 3 rows swap only rows 0 and 2.
        int bytesPerRow = glBuffer.length / buffImage.getHeight();
        byte[] rowSwapBuffer = new byte[bytesPerRow];

        int rowPos = 0;
        int rowOppositePos = glBuffer.length - bytesPerRow;

        for (int h = 0; h < height / 2; h++)
        {
            System.arraycopy(glBuffer, rowPos, rowSwapBuffer, 0, bytesPerRow);
            System.arraycopy(glBuffer, rowOppositePos, glBuffer, rowPos, bytesPerRow);
            System.arraycopy(rowSwapBuffer, 0, glBuffer, rowOppositePos, bytesPerRow);

            rowPos += bytesPerRow;
            rowOppositePos -= bytesPerRow;
        }
    }


   /**
    * creates a buffer according to the type of the original image
    *
    * @param buffImage image to determine type
    * @param w width
    * @param h height
    * @return buffer
    */
   private static ByteRasterImage createBuffer(BufferedImage buffImage, int w, int h)
   {
      ByteRasterImage intSizedImage;

      // get band offsets of channels
      int[] bandOffsets = null;
      // Source band offsets are passed only for pixel-interleaved colour images; otherwise null is
      // passed.
      if (buffImage.getSampleModel() instanceof PixelInterleavedSampleModel
         && buffImage.getRaster().getNumBands() >= 3)
      {
         PixelInterleavedSampleModel sampleModel = (PixelInterleavedSampleModel) buffImage.getSampleModel();
         bandOffsets = sampleModel.getBandOffsets();
      }

      // create buffer
      if (buffImage.getColorModel().hasAlpha())
      {
         intSizedImage = ByteRasterImage.createRgba(w, h, bandOffsets);
      }
      else
      {
         intSizedImage = ByteRasterImage.createRgb(w, h, bandOffsets);
      }
      return intSizedImage;
   }

   /**
    * returns true if the image needs a bgr to rgb channel swap
    *
    * @param bufferedImage source image
    * @return true if the channels need to be swapped to become rgb
    */
   private static boolean needsChannelSwap(BufferedImage bufferedImage)
   {
      if (bufferedImage.getSampleModel() instanceof PixelInterleavedSampleModel)
      {
         PixelInterleavedSampleModel sampleModel = (PixelInterleavedSampleModel) bufferedImage.getSampleModel();
         int[] bandOffsets = sampleModel.getBandOffsets();
         // Offsets {2, 1, 0} need a swap, while {0, 1, 2} or a single band do not.
         if (bandOffsets.length > 1 && bandOffsets[0] > bandOffsets[bandOffsets.length - 1])
         {
            return true;
         }
      }
      return false;
   }

   /**
    * reverses the byte order of every pixel
    *
    * @param g image whose channels are swapped
    */
   private static void swapChannels(ByteRasterImage g)
   {
      byte temp;
      byte[] data = g.data;
      // Format 1 is treated as 4 bytes per pixel and each pixel is reversed, so [a, b, c, d]
      // becomes [d, c, b, a]. Any other format is treated as 3 bytes, swapping the first and
      // third.
      if (g.channels == 1)
      {
         // 4 bytes per pixel
         for (int pos = data.length - 1; pos > 1; pos -= 4)
         {
            // swap first and last byte
            temp = data[pos];
            data[pos] = data[pos - 3];
            data[pos - 3] = temp;

            // swap the two middle bytes
            temp = data[pos - 1];
            data[pos - 1] = data[pos - 2];
            data[pos - 2] = temp;
         }
      }
      else
      {
         // 3 bytes per pixel
         for (int pos = data.length - 1; pos > 1; pos -= 3)
         {
            // swap r and b
            temp = data[pos];
            data[pos] = data[pos - 2];
            data[pos - 2] = temp;
         }
      }
   }
}
