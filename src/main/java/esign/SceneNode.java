package esign;

/**
 * Scene element with a position, a size, a render type and flags.
 */
public class SceneNode extends ObjectRequest
        implements ItemProvider {

    private IntPoint translation = new IntPoint();
    private IntDimension size = new IntDimension();
    /**
     * Stays null until setItem is called, unlike translation and size.
     */
    private IntPoint itemPosition;
    private int renderType;
    /**
     * Bits 1, 2 and 4 are independent; each setter changes only its own bit.
     */
    private int flags = 0;

    public SceneNode() {
    }

    public SceneNode(Object type) {
        setType(type);
    }

    @Override
    public final IntPoint getItem() {
        return itemPosition;
    }

    public final IntPoint getTransform() {
        return translation;
    }

    public final int getRenderType() {
        return renderType;
    }

    public final IntDimension getMaterial() {
        return size;
    }

    /**
     * Returns a copy of the given rectangle moved by the translation and grown
     * by the size of this element.
     */
    public IntRectangle transform(IntRectangle rect) {
        return rect.copy().moveBy(translation).growBySize(size);
    }

    /**
     * Returns whether flag bit 2 is set.
     */
    public final boolean isFlagSet() {
        return (flags & 2) != 0;
    }

    /**
     * Sets or clears flag bit 2.
     */
    public final void setFlag(boolean flag) {
        // With flags 5, setFlag(true) gives 7 and setFlag(false) gives 5 again.
        flags = flag ? (flags | 2) : (flags & ~2);
    }

    /**
     * Sets or clears flag bit 4.
     */
    public final void setFlagBit4(boolean flag) {
        flags = flag ? (flags | 4) : (flags & ~4);
    }

    /**
     * Sets or clears flag bit 1.
     */
    public final void setConstrained(boolean flag) {
        flags = flag ? (flags | 1) : (flags & ~1);
    }

    public final void setTranslation(IntPoint translation) {
        this.translation = translation;
    }

    public final void setRenderType(int renderType) {
        this.renderType = renderType;
    }

    public final void setItem(IntPoint item) {
        this.itemPosition = item;
    }

    public final void setSize(IntDimension size) {
        this.size = size;
    }

}
