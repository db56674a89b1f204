package esign;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;

/**
 * A BufferedImage backed by an interleaved byte buffer that is kept
 * accessible.
 */
public final class ByteRasterImage
        extends BufferedImage {

    /**
     * The kind of this image: 0 for RGB, 1 for RGBA.
     */
    int channels;
    /**
     * The buffer of the image.
     */
    byte[] data;

    /**
     * Constructor of private visibility that can only be called from a factory
     * method of this class.
     */
    private ByteRasterImage(int channels, byte[] data, ColorModel model,
                            WritableRaster raster, boolean alpha) {
        // The colour model is not premultiplied.
        super(model, raster, false, null);
        // The array is kept so callers can write pixels directly; DataBufferByte wraps this same
        // array.
        this.data = data;
        this.channels = channels;
    }

    /**
     * Retrieves the kind of this image: 0 for RGB, 1 for RGBA.
     */
    public final int getChannels() {
        return channels;
    }

    /**
     * Constructs an opaque RGB image of the given width and height.
     */
    public static ByteRasterImage createRgb(int width, int height,
                                            int[] orderMap) {
        if (orderMap == null) {
            orderMap = new int[]{0, 1, 2};
        }
        // 100×50 gives 15000 bytes. width*height*3 must fit in an int.
        byte[] data = new byte[width * height * 3];
        DataBufferByte dataBuffer = new DataBufferByte(data, width * height * 3);
        // Scanline stride is width*3 and pixel stride is 3. orderMap gives each band's byte offset
        // within a pixel, so {2,1,0} stores pixels as BGR.
        WritableRaster raster = Raster.createInterleavedRaster(dataBuffer, width,
                height, width * 3, 3, orderMap, null);

        ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        int[] bandWidth = new int[]{8, 8, 8};
        ColorModel colorModel = new ComponentColorModel(colorSpace, bandWidth,
                false, false,
                java.awt.Transparency.OPAQUE,
                DataBuffer.TYPE_BYTE);
        ByteRasterImage result = new ByteRasterImage(0, data, colorModel, raster,
                false);
        return result;
    }

    /**
     * Constructs a translucent RGBA image of the given width and height.
     */
    public static ByteRasterImage createRgba(int width, int height,
                                             int[] orderMap) {
        if (orderMap == null) {
            orderMap = new int[]{0, 1, 2, 3};
        }
        // The shift binds looser than *, so this is (width*height)*4: 100×50 gives 20000 bytes.
        byte[] data = new byte[width * height << 2];
        DataBufferByte dataBuffer = new DataBufferByte(data, width * height << 2);
        WritableRaster raster = Raster.createInterleavedRaster(dataBuffer, width,
                height, width << 2, 4, orderMap, null);

        ColorSpace colorSpace = ColorSpace.getInstance(ColorSpace.CS_sRGB);
        int[] bandWidth = new int[]{8, 8, 8, 8};
        // The fourth band is alpha, not premultiplied.
        ColorModel colorModel = new ComponentColorModel(colorSpace, bandWidth,
                true, false,
                java.awt.Transparency.TRANSLUCENT,
                DataBuffer.TYPE_BYTE);
        ByteRasterImage result = new ByteRasterImage(1, data, colorModel, raster,
                false);
        return result;
    }
}
