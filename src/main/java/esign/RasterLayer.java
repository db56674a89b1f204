/*
 * Image layer with an opacity, a blend mode, a lock flag, an optional owning MaskImage and a
 * LayerSource pixel cache. Its static helpers create a layer at the origin, attach it as the mask
 * of an image of the same size, and change fields only when the value differs. setSource locks the
 * layer, points its cache at a drawable and adds it at position 0 of the drawable's image.
 * createTiledImage and bufferAt both work with 64-pixel tiles of byte samples.
 */
package esign;

import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.SampleModel;
import java.nio.ByteBuffer;

import javax.media.jai.TiledImage;

public final class RasterLayer extends TiledImageElement {

    public RasterLayer() {
        opacity = 1.0D;
        blendMode = BlendMode.GIMP_NORMAL_MODE;
        locked = false;
        owner = null;
        // pixelCache is set by its field initializer, which runs before this body, so it is not
        // null here.
        pixelCache.source = null;
    }

    public final boolean isReady() {
        throw new RuntimeException("not implemented yet");
    }

    /**
     * The layer is width by height pixels, placed at 0,0.
     */
    public static RasterLayer create(GimpImage canvas, int width, int height, GimpImageType imageType, String name, double opacity, BlendMode blendMode) {
        RasterLayer layer = new RasterLayer();
        init(layer, canvas, 0, 0, width, height, imageType, name);
        // the requested opacity is clamped to 0..1
        layer.opacity = clamp(opacity, 0.0D, 1.0D);
        layer.blendMode = blendMode;
        return layer;
    }

    /**
     * Returns null without linking when the layer already has an owner or when the widths or
     * heights differ. Otherwise it records the owner, calls MaskImage.setMask, and returns the
     * image passed in.
     */
    public static MaskImage attach(RasterLayer rasterlayer, MaskImage canvaslayer, boolean flag, EmptyHolder aemptyholder[]) {
        checkReady(rasterlayer);

        if (rasterlayer.owner != null) {
            Integer.valueOf(0);
            return null;
        }

        if (widthOf(rasterlayer) != widthOf(canvaslayer) || heightOf(rasterlayer) != heightOf(canvaslayer)) {
            Integer.valueOf(0);
            return null;
        }

        rasterlayer.owner = canvaslayer;
        MaskImage.setMask(canvaslayer, rasterlayer);
        return rasterlayer.owner;
    }

    public static void setOpacity(RasterLayer rasterlayer, double d, boolean flag) {
        // For example, 1.5 is stored as 1.0 and -0.2 as 0.0.
        d = clamp(d, 0.0D, 1.0D);

        if (rasterlayer.opacity != d) {
            rasterlayer.opacity = d;
        }
    }

    public static void setBlendMode(RasterLayer rasterlayer, BlendMode blendmode, boolean flag) {
        if (rasterlayer.blendMode != blendmode) {
            rasterlayer.blendMode = blendmode;
        }
    }

    public static void setLocked(RasterLayer rasterlayer, boolean flag, boolean flag1) {
        if (rasterlayer.locked != flag) {
            rasterlayer.locked = flag;
        }
    }

    // the range is always 0..1, regardless of the bounds passed in
    public static double clamp(double d, double d1, double d2) {
        if (d < 0.0D)
            return 0.0D;

        if (d > 1.0D)
            return 1.0D;

        return d;
    }

    public static void setSource(RasterLayer rasterLayer, TiledImageElement drawable) {
        GimpImage canvas = parentOf(drawable);
        RasterLayer activeLayer = GimpImage.getActiveLayer(canvas);

        // When the given drawable is the image's active layer, the image's active drawable is used
        // as the source instead.
        if (activeLayer != null && drawable == activeLayer)
            drawable = GimpImage.getActiveDrawable(canvas);

        setLocked(rasterLayer, true, false);
        rasterLayer.pixelCache.source = drawable;
        createTiledImage(widthOf(rasterLayer), heightOf(rasterLayer), getDataType(drawable));
        GimpImage.addLayer(canvas, rasterLayer, 0);
    }

    public static TiledImage createTiledImage(int width, int height, int bytesPerPixel) {
        int imageType;

        // Maps bytes per pixel to a byte-based image type: 1 is gray, 3 is BGR and 4 is ABGR; any
        // other count throws.
        switch (bytesPerPixel) {
            case 1:
                imageType = BufferedImage.TYPE_BYTE_GRAY;
                break;

            case 3:
                imageType = BufferedImage.TYPE_3BYTE_BGR;
                break;

            case 4:
                imageType = BufferedImage.TYPE_4BYTE_ABGR;
                break;

            default:
                throw new IllegalArgumentException("bpp " + bytesPerPixel + " not supported");
        }

        // The 1 by 1 image is only a way to get a ColorModel with that layout; the 64 by 64 sample
        // model sets the tile size that bufferAt assumes.
        BufferedImage bufferedimage = new BufferedImage(1, 1, imageType);
        ColorModel colormodel = bufferedimage.getColorModel();
        SampleModel samplemodel = colormodel.createCompatibleSampleModel(64, 64);
        TiledImage tiledimage = new TiledImage(0, 0, width, height, 0, 0, samplemodel, colormodel);
        return tiledimage;
    }

    // the buffer is positioned at pixel x,y within its tile
    public static ByteBuffer bufferAt(Raster raster, int x, int y) {
        // For example, with a raster 64 wide and 3 bands, pixel (70,130) gives (2 * 64 + 6) * 3 =
        // 402.
        int offset = (y % 64 * raster.getWidth() + x % 64) * raster.getNumBands();
        DataBufferByte databufferbyte = (DataBufferByte)raster.getDataBuffer();
        // The buffer wraps the raster's own array, so writes through it change the pixels. A
        // raster that does not use byte storage fails the cast above.
        ByteBuffer bytebuffer = ByteBuffer.wrap(databufferbyte.getData());
        bytebuffer.position(offset);
        return bytebuffer;
    }

    private double opacity;
    private BlendMode blendMode;
    private boolean locked;
    MaskImage owner;
    LayerSource pixelCache = new LayerSource(this);
}
