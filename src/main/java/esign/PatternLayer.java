/*
 * Holds one pattern layer: its name, position, anchor and size vectors, colour, contour geometry,
 * flags, kind, label and linked item. The widest public constructor delegates to the middle one
 * and then sets size. The middle one delegates to the private base constructor and then adds item,
 * enabled state, caps and the transformed flag. The separate 11-argument constructor sets the caps
 * to 0 and 1 and leaves enabled true. getArea prefers an explicit override, then size, then the
 * item's length times width. toPath turns the contours into closed polygons.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.awt.Color;
import java.awt.geom.Path2D;
import java.util.List;

public final class PatternLayer {
    
    private int startCap;
    private int endCap;
    public String name;
    public Vector2d size = null;
    public Vector2d position;
    public Vector2d anchor;
    public Color color;
    /**
     * coordinates[0] holds x values and coordinates[1] holds y values. Both are indexed by one
     * running point index across all contours, with each contour's point count taken from
     * contourSizes.
     */
    public double[][] coordinates;
    public float[][] floatCoordinates;
    public int[] contourSizes;
    public int flags = 0;
    public int kind;
    public String label;
    public InstallableItem item;
    public boolean enabled = true;
    private boolean transformed = false;
    /**
     * When non-null, getArea returns this value in place of any computed area.
     */
    private Double areaOverride;
    private List subItems = null;

    public PatternLayer(String name, Vector2d position, double[][] coordinates, int[] contourSizes, Color color,
            int flags, int kind, String label, float[][] floatCoordinates, Vector2d anchor, InstallableItem item,
            boolean enabled, Vector2d size, int startCap, int endCap, boolean transformed) {
        this(name, position, coordinates, contourSizes, color, flags, kind, label, floatCoordinates, anchor, item,
                enabled, startCap, endCap, transformed);
        // Size is assigned after the chained constructor runs, replacing the field's null default.
        this.size = size;
    }

    public PatternLayer(String name, Vector2d position, double[][] coordinates, int[] contourSizes, Color color,
            int flags, int kind, String label, float[][] floatCoordinates, Vector2d anchor, InstallableItem item,
            boolean enabled, int startCap, int endCap, boolean transformed) {
        // The base constructor leaves item null and both caps 0 until they are assigned here.
        this(name, position, coordinates, contourSizes, color, flags, kind, label, floatCoordinates, anchor);
        this.item = item;
        this.enabled = enabled;
        this.startCap = startCap;
        this.endCap = endCap;
        this.transformed = transformed;
    }

    private PatternLayer(String name, Vector2d position, double[][] coordinates, int[] contourSizes, Color color,
            int flags, int kind, String label, float[][] floatCoordinates, Vector2d anchor) {
        this.name = name;
        this.position = position;
        this.color = color;
        this.coordinates = coordinates;
        this.contourSizes = contourSizes;
        this.flags = flags;
        this.kind = kind;
        this.label = label;
        this.floatCoordinates = floatCoordinates;
        this.anchor = anchor;
    }

    public PatternLayer(String name, Vector2d position, double[][] coordinates, int[] contourSizes, Color color,
            int flags, int kind, String label, float[][] floatCoordinates, Vector2d anchor, InstallableItem item) {
        this.name = name;
        this.position = position;
        this.color = color;
        this.coordinates = coordinates;
        this.contourSizes = contourSizes;
        this.flags = flags;
        this.kind = kind;
        this.label = label;
        this.floatCoordinates = floatCoordinates;
        this.anchor = anchor;
        this.item = item;
        // This constructor leaves enabled true and transformed false, which are the field
        // defaults.
        startCap = 0;
        endCap = 1;
    }

    public final double getArea() {
        if (areaOverride != null) {
            return areaOverride.doubleValue();
        }
        if (size != null) {
            // For example, a size of (2.0, 3.5) gives an area of 7.0.
            return size.x * size.y;
        }
        // This branch needs item to be non-null whenever there is no override and no size.
        return item.getLength() * item.getWidth();
    }

    public final boolean hasAreaOverride() {
        if (areaOverride != null) {
            return true;
        } else {
            return false;
        }
    }

    public final void setAreaOverride(Double area) {
        areaOverride = area;
    }

    public final boolean isFilled() {
        // Bit 8 marks a filled layer: flags 12 has it set, while flags 4 does not.
        if ((flags & 8) > 0) {
            return true;
        } else {
            return false;
        }
    }

    public final int getStartCap() {
        return startCap;
    }

    public final int getEndCap() {
        return endCap;
    }

    public final Path2D toPath() {
        Path2D.Double path = new Path2D.Double();
        // l is the column index into coordinates and keeps advancing across contours rather than
        // restarting at zero.
        int l = 0;
        for (int i = 0; i < contourSizes.length; i++) {
            int j = contourSizes[i];
            // A contour with fewer than two points adds nothing to the path, and l is advanced past
            // its points.
            if (j < 2) {
                l += j;
                continue;
            }
            // With contourSizes {3, 1, 4}, the first contour uses points 0 to 2, the single-point
            // contour is skipped with l moving to 4, and the last contour uses points 4 to 7.
            path.moveTo(coordinates[0][l], coordinates[1][l]);
            l++;
            for (int k = 1; k < j; k++) {
                path.lineTo(coordinates[0][l], coordinates[1][l]);
                l++;
            }

            // Closing the subpath joins the last point back to the contour's first point.
            path.closePath();
        }

        return path;
    }

    public final List getSubItems() {
        return subItems;
    }

    public final void setSubItems(List list) {
        subItems = list;
    }
}
