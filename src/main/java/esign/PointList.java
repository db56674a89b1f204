package esign;

import java.io.Serializable;

/**
 * A growable list of integer points, stored as x, y pairs.
 */
public class PointList implements Serializable {
    private int[] points;
    private int size;

    public PointList() {
        this(8);
    }

    public PointList(int capacity) {
        points = new int[Math.max(capacity, 1) * 2];
    }

    public final int size() {
        return size;
    }

    public final void addPoint(int x, int y) {
        if (size * 2 == points.length) {
            int[] grown = new int[points.length * 2];
            System.arraycopy(points, 0, grown, 0, points.length);
            points = grown;
        }
        points[size * 2] = x;
        points[size * 2 + 1] = y;
        size++;
    }

    public final void addPoint(IntPoint point) {
        addPoint(point.x, point.y);
    }

    public final void addAll(PointList other) {
        for (int i = 0; i < other.size; i++)
            addPoint(other.points[i * 2], other.points[i * 2 + 1]);
    }

    public final PointListEntry get(int index) {
        return new PointListEntry(points[index * 2], points[index * 2 + 1]);
    }

    public final IntPoint getPoint(int index) {
        return new IntPoint(points[index * 2], points[index * 2 + 1]);
    }

    /**
     * Stores point index into target and returns target.
     */
    public final IntPoint getPoint(IntPoint target, int index) {
        target.x = points[index * 2];
        target.y = points[index * 2 + 1];
        return target;
    }

    public final IntPoint pointAt(IntPoint target, int index) {
        return getPoint(target, index);
    }

    public final void setPoint(IntPoint point, int index) {
        points[index * 2] = point.x;
        points[index * 2 + 1] = point.y;
    }

    /**
     * x, y pairs of all points in a new array.
     */
    public final int[] toIntArray() {
        int[] result = new int[size * 2];
        System.arraycopy(points, 0, result, 0, size * 2);
        return result;
    }

    /**
     * Smallest rectangle holding all points, each point counted as one pixel.
     */
    public final IntRectangle getBounds() {
        if (size == 0)
            return new IntRectangle();
        IntRectangle bounds = new IntRectangle(points[0], points[1], 1, 1);
        for (int i = 1; i < size; i++)
            bounds.includeXY(points[i * 2], points[i * 2 + 1]);
        return bounds;
    }

    /**
     * The area the points take up, the view a zoom is fitted to.
     */
    public final IntRectangle getView() {
        return getBounds();
    }

    public final void setZoom(double zoom) {
        for (int i = 0; i < size * 2; i++)
            points[i] = (int) Math.round(points[i] * zoom);
    }

    public final void translate(int dx, int dy) {
        for (int i = 0; i < size; i++) {
            points[i * 2] += dx;
            points[i * 2 + 1] += dy;
        }
    }
}
