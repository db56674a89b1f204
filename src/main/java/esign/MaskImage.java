package esign;

/**
 * A gray-scale mask layer that can be bound to a {@link RasterLayer}.
 */
public final class MaskImage extends ImageLayer {
    /**
     * New masks start enabled, visible and not inverted.
     */
    private boolean enabled = true;
    private boolean inverted = false;
    private boolean visible = true;
    private RasterLayer mask = null;

    static {
        (new int[1])[0] = 0;
    }

    /** Creates a new instance of MaskImage */
    public MaskImage() {
    }

    /**
     * Make a new <code>MaskImage</code> with the given properties.
     * 
     * @param image
     * @param width
     * @param height
     * @param name
     * @param size
     * @return new <code>MaskImage</code> for the given properties
     */
    public static MaskImage create (GimpImage image, int width,
        int height, String name, HomogeneousPoint size) {
        MaskImage Maske = new MaskImage();
        // Created as a gray-scale image at offset 0, 0.
        ImageLayer.init (Maske, image, 0, 0, width, height, GimpImageType.GIMP_GRAY_IMAGE, name);
        ImageLayer.setBounds (Maske, size, false);
        ImageLayer.setGray ((ImageLayer) Maske, true);
        return (Maske);
    } // end MaskImage create

    /**
     * Set the active <code>RasterLayer</code> for the given mask image.
     * 
     * @param img
     * @param mask
     */
    public static void setMask (MaskImage img, RasterLayer mask) {
        // A null mask unbinds the layer but keeps the previous offsets and name.
        img.mask = mask;

        if (mask != null) {
            // Copies the layer's offsets so the mask stays aligned with it.
            img.offsetX = mask.offsetX;
            img.offsetY = mask.offsetY;
            // Example: a layer named Background gives a mask named "Background mask".
            ImageLayer.replaceName (img, ImageLayer.nameOf ((NamedObject) mask) + " mask");
        } // end if -- mask is defined
    } // end void setMask

    /**
     * Set the active state of the given mask image.
     * 
     * @param img
     * @param active
     *            <code>true</code> if the given mask should be active.
     */
    public static void setEnabled (MaskImage img, boolean active) {
        // The guard only skips redundant writes; the result equals a plain assignment.
        if (img.enabled != active) {
            img.enabled = active;
        } // end if
    } // end void setEnabled

    /**
     * Set the visibility status of the given mask image.
     * 
     * @param img
     * @param visible
     *            <code>true</code> to make this mask image visible.
     */
    public static void setVisible (MaskImage img, boolean visible) {
        if (img.visible != visible) {
            img.visible = visible;
        } // end if
    } // end void setVisible

    /**
     * Get the visibility status of the given mask image.
     * 
     * @param img
     * @return <code>true</code> if the given mask image layer is visible.
     */
    public static boolean isVisible (MaskImage img) {
        return (img.visible);
    } // end boolean isVisible

    /**
     * Set the inverted state of the given mask image.
     * 
     * @param img
     * @param inv
     */
    public static void setInverted (MaskImage img, boolean inv) {
        if (img.inverted != inv) {
            img.inverted = inv;
        } // end if
    } // end void setInverted
} // end MaskImage
