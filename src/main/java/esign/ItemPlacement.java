package esign;

import com.belretra.parquet.pattern.InstallableItem;

/**
 * A piece of an item kept for reuse: an offcut or remnant of width by height (height is the length
 * along the bar), or an irregular blend given by its outline.
 */
public final class ItemPlacement {
    private final InstallableItem item;
    private double width;
    private double height;
    /** Orientation the piece was cut in (the clockwise-normal flag of its row). */
    private final boolean snapX;
    /** The piece still has a factory end, so it can start a row. */
    private final boolean edge;

    public ItemPlacement(InstallableItem item, double width, double height, boolean snapX) {
        this(item, width, height, snapX, true);
    }

    public ItemPlacement(InstallableItem item, double width, double height, boolean snapX, boolean edge) {
        this.item = item;
        this.width = width;
        this.height = height;
        this.snapX = snapX;
        this.edge = edge;
    }

    public ItemPlacement(InstallableItem item, PolygonArea outline) {
        this.item = item;
        this.snapX = false;
        this.edge = false;
        BoundingBox box = BoundingBox.boundsOf(outline);
        this.width = box.width;
        this.height = box.height;
    }

    public InstallableItem getItem() {
        return item;
    }

    public String getKey() {
        return item.getKey();
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double width) {
        this.width = width;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public boolean isSnapX() {
        return snapX;
    }

    /**
     * Same item, same orientation, and a factory end where one is asked for.
     */
    public boolean matches(InstallableItem other, boolean orientation, boolean needsEdge) {
        return item.getKey() != null && item.getKey().equals(other.getKey()) && snapX == orientation
                && (!needsEdge || edge);
    }
}
