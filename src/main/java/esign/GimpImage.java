/*
 * Holds a layered raster image: its size, scale, color mode, an optional 768-byte palette, and
 * ordered lists of layers, channels and paths with one active entry each. Apart from the two
 * pixel-type helpers, every method is static and changes the passed image's fields directly.
 * Making the active layer or the active channel non-null clears the other. A floating layer
 * recorded by addLayer blocks activating any other layer or any channel. The add methods insert at
 * a resolved index, then try to activate the new entry.
 */
package esign;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public final class GimpImage extends PlaceholderBase
{
    private static Logger log = Logger.getLogger("com.belretra.util.xcf.core.GimpImage");

    private UnitsHolder owner;
    private int width;
    private int height;
    private double scaleX;
    private double scaleY;
    private GimpImageMode colorMode;
    private byte[] palette;
    private int lockCount;
    /**
     * nextTattooState changes this holder in place and returns it, so anyone holding the result
     * sees later increments.
     */
    private IntHolder tattooState;
    public List layers;
    public List channels;
    public List paths;
    private RasterLayer activeLayer;
    private ImageLayer activeChannel;
    private PathGroup activePath;
    private RasterLayer floatingLayer;
    private ImageLayer activeMask;
    private boolean[] layerVisible = new boolean[4];
    private boolean[] channelVisible = new boolean[4];
    private HomogeneousPoint shade;

    public static boolean hasAlpha(GimpImageType type)
    {
        if (type == GimpImageType.GIMP_RGBA_IMAGE || type == GimpImageType.GIMP_GRAYA_IMAGE || type == GimpImageType.GIMP_INDEXEDA_IMAGE) {
            return true;
        }
        return false;
    }

    /**
     * Each alpha type adds one byte to its base of 3 for RGB, 1 for gray or 1 for indexed; any
     * other value, null included, gives -1.
     */
    public static int bytesPerPixel(GimpImageType type)
    {
        if(type == GimpImageType.GIMP_RGBA_IMAGE) return 4;
        if(type == GimpImageType.GIMP_RGB_IMAGE) return 3;
        if(type == GimpImageType.GIMP_GRAYA_IMAGE) return 2;
        if(type == GimpImageType.GIMP_GRAY_IMAGE) return 1;
        if(type == GimpImageType.GIMP_INDEXEDA_IMAGE) return 2;
        if(type == GimpImageType.GIMP_INDEXED_IMAGE) return 1;
        return -1;
    }

    public GimpImage()
    {
        this.width = 0;
        this.height = 0;

        this.scaleX = 1.0D;
        this.scaleY = 1.0D;
        this.colorMode = GimpImageMode.GIMP_RGB;
        this.palette = null;
        this.lockCount = 0;

        this.tattooState = new IntHolder(0);

        this.layers = new ArrayList();
        this.channels = new ArrayList();
        this.paths = new ArrayList();

        this.activeLayer = null;
        this.activeChannel = null;
        this.activePath = null;

        this.floatingLayer = null;
        this.activeMask = null;

        for (int lc = 0; lc < 4; lc++)
        {
            this.layerVisible[lc] = true;
            this.channelVisible[lc] = true;
        }

        this.shade = new HomogeneousPoint();
        ColorUtil.setColor(this.shade, 1.0D, 0.0D, 0.0D, 0.5D);
    }

    public static GimpImage create(UnitsHolder owner, int width, int height, GimpImageMode type)
    {
        GimpImage image = new GimpImage();
        image.owner = owner;
        image.width = width;
        image.height = height;
        image.colorMode = type;
        // owner must not be null; its counter wraps to 1 on reaching Integer.MAX_VALUE, so a
        // positive count stays positive.
        owner.units++;
        if (owner.units == Integer.MAX_VALUE) {
            owner.units = 1;
        }
        // Only indexed images get a zeroed palette here; other modes keep palette null until
        // setPalette.
        switch (image.colorMode)
        {
          case GIMP_INDEXED:
            image.palette = new byte[768];
            break;
          default:
            break;
        }
        return image;
    }

    public static GimpImageMode getColorMode(GimpImage image)
    {
        return image.colorMode;
    }

    public static void setScale(GimpImage image, double scaleX, double scaleY)
    {
        // Scales outside 0.005 to 65536 on either axis are ignored silently, and changes below
        // 1e-5 on both axes are skipped, e.g. 2.0 to 2.000005.
        if ((scaleX < 0.005D) || (scaleX > 65536.0D)) return;
        if ((scaleY < 0.005D) || (scaleY > 65536.0D)) return;
        if ((Math.abs(image.scaleX - scaleX) < 1.0E-05D) && (Math.abs(image.scaleY - scaleY) < 1.0E-05D)) {
            return;
        }
        image.scaleX = scaleX;
        image.scaleY = scaleY;
    }

    public static int getWidth(GimpImage image)
    {
        return image.width;
    }

    public static int getHeight(GimpImage image)
    {
        return image.height;
    }

    /**
     * True with more than one layer, or with exactly one layer whose TiledImageElement flag is
     * set; an empty list gives false.
     */
    public static boolean checkLayers(GimpImage image)
    {
        boolean complete = false;
        RasterLayer floatingLayer = null;
        if (!image.layers.isEmpty()) {
            floatingLayer = (RasterLayer)image.layers.get(0);
        }
        if ((image.layers.size() > 1) || ((floatingLayer != null) && (TiledImageElement.isFlagSet(floatingLayer))))
        {
            complete = true;
        }
        return complete;
    }

    public static RasterLayer getActiveLayer(GimpImage image)
    {
        return image.activeLayer;
    }

    public static ImageLayer getActiveChannel(GimpImage image)
    {
        return null;
    }

    public static boolean decrementLock(GimpImage image)
    {
        image.lockCount -= 1;
        return true;
    }

    public static boolean incrementLock(GimpImage image)
    {
        image.lockCount += 1;
        return true;
    }

    /**
     * A value of 0 after the increment means the counter wrapped through the negatives; this is
     * only logged, and counting continues.
     */
    public static IntHolder nextTattooState(GimpImage image)
    {
        image.tattooState.value += 1;
        if (image.tattooState.value == 0) {
            log.warning("Tattoo state corrupted (integer overflow).");
        }
        return image.tattooState;
    }

    public static boolean updateTattooState(GimpImage image, IntHolder newState)
    {
        // Accepts newState only if it is not below the highest item value and no channel shares
        // the very same IntHolder object with a layer; the image then keeps newState itself.
        boolean valid = true;
        IntHolder curState = new IntHolder(0);
        for (RasterLayer layer : (List<RasterLayer>)image.layers) {
            IntHolder layerState = GimpItem.layerOf((GimpItem)layer);
            if (layerState.value > curState.value) {
                curState = layerState;
            }
            ImageLayer channel = null;
            for (ImageLayer channelC : (List<ImageLayer>)image.channels) {
                // Identity comparison: a channel with an equal value in a separate holder is no
                // clash.
                if (GimpItem.layerOf((GimpItem)channelC) == layerState) {
                    channel = channelC;
                    break;
                }
            }
            if (channel != null) {
                valid = false;
            }
        }
        for (ImageLayer channel : (List<ImageLayer>)image.channels) {
            IntHolder channelState = GimpItem.layerOf((GimpItem)channel);
            if (channelState.value > curState.value) {
                curState = channelState;
            }
        }
        for (PathGroup path : (List<PathGroup>)image.paths) {
            IntHolder pathState = GimpItem.layerOf((GimpItem)path);
            if (pathState.value > curState.value) {
                curState = pathState;
            }
        }
        // Example: items holding 3, 7 and 5 give 7, so newState 6 is refused and 7 passes;
        // curState starts at 0, so negative values never raise the bar.
        if (newState.value < curState.value) {
            valid = false;
        }
        if (valid) {
            image.tattooState = newState;
        }
        return valid;
    }

    public static TiledImageElement getActiveDrawable(GimpImage image)
    {
        // An active channel wins; otherwise the active layer is used, replaced by its owner mask
        // when that mask is visible; with neither, the result is null.
        TiledImageElement drawable = null;
        if (image.activeChannel != null) {
            drawable = (TiledImageElement)image.activeChannel;
        } else if (image.activeLayer != null) {
            RasterLayer activeLayer = image.activeLayer;
            MaskImage mask = activeLayer.owner;
            drawable = activeLayer;
            if ((mask != null) && (MaskImage.isVisible(mask))) {
                drawable = mask;
            }
        }
        return drawable;
    }

    public static RasterLayer setActiveLayer(GimpImage image, RasterLayer layer)
    {
        // While a floating layer exists, only it can be activated; any other request, null
        // included, returns the floating layer and changes nothing.
        RasterLayer floating_layer = image.floatingLayer;
        if ((floating_layer != null) && (layer != floating_layer)) {
            return floating_layer;
        }
        if (layer != image.activeLayer)
        {
            image.activeLayer = layer;
            // A non-null layer clears the active channel; the nested call passes null, so it
            // cannot call back here.
            if ((layer != null) && (image.activeChannel != null)) {
                setActiveChannel(image, (ImageLayer)null);
            }
        }
        return image.activeLayer;
    }

    public static ImageLayer setActiveChannel(GimpImage image, ImageLayer newChannel)
    {
        // A non-null channel is refused with null while a floating layer exists.
        if ((newChannel != null) && (image.floatingLayer != null)) {
            return null;
        }
        if (newChannel != image.activeChannel)
        {
            image.activeChannel = newChannel;
            // Because of the check above, no floating layer exists here, so setActiveLayer accepts
            // the null and clears the layer.
            if ((newChannel != null) && (image.activeLayer != null)) {
                setActiveLayer(image, (RasterLayer)null);
            }
        }
        return image.activeChannel;
    }

    public static PathGroup setActivePath(GimpImage image, PathGroup newPath)
    {
        if (newPath != image.activePath) {
            image.activePath = newPath;
        }
        return image.activePath;
    }

    public static boolean addLayer(GimpImage image, RasterLayer layer, int index)
    {
        RasterLayer floating_layer = image.floatingLayer;
        RasterLayer activeLayer = image.activeLayer;
        checkLayers(image);

        // A layer whose pixel cache has a source becomes the floating layer.
        if (layer.pixelCache.source != null) {
            image.floatingLayer = layer;
        }
        // -1 inserts at the active layer's position, pushing that layer one further down the list,
        // or at 0 when none is active.
        if (index == -1) {
            if (activeLayer != null) {
                index = image.layers.indexOf(activeLayer);
            } else {
                index = 0;
            }
        }
        // Slot 0 belongs to an existing floating layer, so index 0 is moved to 1.
        if ((index == 0) && (floating_layer != null)) {
            index++;
        }
        // Indexes that are too large are clamped to the end: index 9 with 3 layers appends at 3.
        if (index > image.layers.size()) {
            index = image.layers.size();
        }
        image.layers.add(index, layer);
        // If an earlier floating layer exists and this layer is not floating, the floating one
        // stays active.
        setActiveLayer(image, layer);
        checkLayers(image);

        return true;
    }

    public static boolean addChannel(GimpImage image, ImageLayer channel, int index)
    {
        // Same -1 and clamping rules as addLayer, without the slot-0 offset; activation fails
        // while a floating layer exists.
        ImageLayer activeChannel = image.activeChannel;
        if (index == -1) {
            if (activeChannel != null) {
                index = image.channels.indexOf(activeChannel);
            } else {
                index = 0;
            }
        }
        if (index > image.channels.size()) {
            index = image.channels.size();
        }
        image.channels.add(index, channel);
        setActiveChannel(image, channel);

        return true;
    }

    public static boolean addPath(GimpImage image, PathGroup path, int index)
    {
        // Same -1 and clamping rules; paths have no floating check, and activating one leaves
        // layers and channels alone.
        PathGroup activePath = image.activePath;
        if (index == -1) {
            if (activePath != null) {
                index = image.paths.indexOf(activePath);
            } else {
                index = 0;
            }
        }
        if (index > image.paths.size()) {
            index = image.paths.size();
        }
        image.paths.add(index, path);
        setActivePath(image, path);

        return true;
    }

    /**
     * colorMap must hold at least numCols * 3 bytes. For 16 colours, 48 bytes are copied and the rest of
     * the 768 stay zero.
     */
    public static void setPalette(GimpImage image, byte[] colorMap, int numCols)
    {
        // Clearing first stops bytes past numCols * 3 from an earlier palette from surviving.
        if (image.palette != null) {
            for (int i = 0; i < 768; i++) {
                image.palette[i] = 0;
            }
        }
        if (image.palette == null) {
            image.palette = new byte[768];
        }
        // numCols must be at most 256, since 256 * 3 fills all 768 bytes and a larger copy throws.
        System.arraycopy(colorMap, 0, image.palette, 0, numCols * 3);
    }
}
