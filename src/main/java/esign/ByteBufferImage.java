/*
 * Creates RGBA images whose pixel bytes sit in a direct ByteBuffer rather than a Java array.
 * createImage allocates four bytes per pixel, wraps them in a ByteBufferDataBuffer, and lays an
 * interleaved byte raster over that buffer through createInterleavedRaster. It pairs the raster
 * with an sRGB color model of four 8-bit components with non-premultiplied alpha.
 */
package esign;

import com.sun.opengl.ByteBufferDataBuffer;

import java.awt.Point;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.WritableRaster;
import java.nio.ByteBuffer;

/**
 * An RGBA image backed by a ByteBufferDataBuffer.
 */
public final class ByteBufferImage extends BufferedImage {

  private ByteBufferImage
      (int imageType, ByteBuffer byteBuffer, ColorModel cm, WritableRaster wr, boolean isAlphaPremultiplied)
  {
    // Only the color model and raster reach BufferedImage; the raster is marked not premultiplied
    // and no properties table is given.
    super(cm, wr, false, null);
  }

  public static ByteBufferImage createImage(int width, int height) {
    int imageType = 1;

    int w = width;
    int h = height;
    // Band offsets put red, green, blue and alpha in bytes 0 to 3 of each pixel; with width 10,
    // pixel (2,1) starts at byte 1*40+2*4 = 48, so its alpha is byte 51.
    int[] offsets = {0, 1, 2, 3};


    // One byte per channel: a 100x50 image needs 4*100*50 = 20000 bytes.
    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * w * h);
    ByteBufferDataBuffer dataBuffer =
        new ByteBufferDataBuffer(byteBuffer,4 * w * h);
    WritableRaster wr =
        createInterleavedRaster(dataBuffer,
                                          w, h,
                                          4 * w, 4,
                                          offsets,
                                          null);

    ColorSpace cs = ColorSpace.getInstance(ColorSpace.CS_sRGB);
    int[] bits = {8, 8, 8, 8};
    ColorModel cm = new ComponentColorModel(cs, bits, true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);

    return new ByteBufferImage(imageType, byteBuffer, cm, wr, false);
  }

  /**
   * Creates a byte raster on the given buffer. The raster always starts at
   * (0, 0) and uses a pixel stride of 4.
   */
  public static WritableRaster createInterleavedRaster(DataBuffer dataBuffer,
                                                        int w, int h,
                                                        int scanlineStride,
                                                        int PixelStride,
                                                        int[] bandOffsets,
                                                        Point location) {
    Point origin = new Point(0,0);
    WritableRaster raster = null;

    int dataType = dataBuffer.getDataType();

    // Pixel stride is fixed at 4 bytes, so scanlineStride must be at least 4*w to keep rows from
    // overlapping.
    PixelInterleavedSampleModel model =
      new PixelInterleavedSampleModel(dataType, w, h, 4,
                                      scanlineStride, bandOffsets);

    switch (dataType) {
    case DataBuffer.TYPE_BYTE:
      raster = new PointRaster(model, dataBuffer, origin);
      break;
    default: throw new IllegalArgumentException
           ("Unsupported data type "+dataType);
    }
    return raster;
  }

}
