/*
 * Keeps the rectangle in four public mutable fields. Each Shape query builds a fresh
 * Rectangle2D.Double from their current values and delegates to it, so a direct field write shows
 * up in the next query. setThickness instead turns the current corners into a rounded outline for
 * the RegionShape side.
 */
package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A rectangle in double precision (x, y, width, height). As a RegionShape its outline is the
 * rectangle's border; as a Shape it is the plain rectangle.
 */
public class DoubleRectangle extends RegionShape implements Shape {
    /**
     * No checks are made; a zero or negative width or height makes the delegated contains tests
     * return false.
     */
    public double x;
    public double y;
    public double width;
    public double height;

    public DoubleRectangle() {
    }

    public DoubleRectangle(double x, double y, double width, double height) {
        setRect(x, y, width, height);
    }

    public final void setRect(double x, double y, double width, double height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void copyFrom(DoubleRectangle other) {
        setRect(other.x, other.y, other.width, other.height);
    }

    @Override
    public void setThickness(double thickness) {
        // Corners go clockwise from (x, y), x values in the first row and y values in the second.
        // For x=0, y=0, width=10, height=5 they are (0,0), (10,0), (10,5), (0,5). The outline is
        // taken from the fields at call time, so a later setRect does not change it.
        setRoundedOutline(new double[][] { { x, x + width, x + width, x }, { y, y, y + height, y + height } },
                thickness);
    }

    /**
     * A new object on each call, so what getBounds2D returns can be changed by the caller without
     * touching this rectangle.
     */
    private Rectangle2D toRectangle2D() {
        return new Rectangle2D.Double(x, y, width, height);
    }

    @Override
    public boolean contains(double px, double py) {
        // The right and bottom edges are excluded, so (x + width, y) lies outside.
        return toRectangle2D().contains(px, py);
    }

    @Override
    public boolean intersects(double rx, double ry, double rw, double rh) {
        return toRectangle2D().intersects(rx, ry, rw, rh);
    }

    @Override
    public Rectangle getBounds() {
        // Rounds outward to the smallest enclosing integer rectangle; for example (0.5, 0.5, 1, 1)
        // becomes (0, 0, 2, 2).
        return toRectangle2D().getBounds();
    }

    @Override
    public Rectangle2D getBounds2D() {
        return toRectangle2D();
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return toRectangle2D().intersects(r);
    }

    @Override
    public boolean contains(double rx, double ry, double rw, double rh) {
        return toRectangle2D().contains(rx, ry, rw, rh);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return toRectangle2D().contains(r);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        return toRectangle2D().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        return toRectangle2D().getPathIterator(at, flatness);
    }

    @Override
    public String toString() {
        return "Rectangle2(" + x + ", " + y + ", " + width + ", " + height + ")";
    }
}
