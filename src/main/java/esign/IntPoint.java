/*
 * Mutable integer point. negate, offset, scale, setLocation and translateBy change this instance
 * and return it for chaining, while negated, plusSize and translated work on a fresh copy. As a
 * ViewportListener, zoom and scroll events move the point itself. ORIGIN is one shared mutable
 * instance, so it must be copied before any mutator is applied.
 */
package esign;

import java.awt.Point;
import java.io.Serializable;

/**
 * A mutable integer point, similar to java.awt.Point.
 */

public class IntPoint implements ViewportListener, Serializable, Cloneable
{
    // public constants

    public static final IntPoint ORIGIN = new IntPoint();

    // public data

    public int x;
    public int y;

    // x and y as double
    public double getX()
    {
        return x;
    }

    public double getY()
    {
        return y;
    }

    // constructors

    public IntPoint()
    {
    }

    public IntPoint(final IntPoint point)
    {
        x = point.x;
        y = point.y;
    }

    public IntPoint(final Point point)
    {
        x = point.x;
        y = point.y;
    }

    public IntPoint(final int x1, final int y1)
    {
        x = x1;
        y = y1;
    }

    public IntPoint(final double x1, final double y1)
    {
        // Casting truncates toward zero: (2.7, -2.7) becomes (2, -2).
        x = (int) x1;
        y = (int) y1;
    }

    // overriden methods from Object

    @Override
    public boolean equals(final Object other)
    {
        if (other instanceof IntPoint)
        {
            final IntPoint point = (IntPoint) other;

            return x == point.x && y == point.y;
        }

        return false;
    }

    @Override
    public int hashCode()
    {
        // Uses only x and y, so equal points hash alike; (2, 3) gives 6 ^ 5 = 3.
        return x * y ^ (x + y);
    }

    @Override
    public String toString()
    {
        return "Point(" + x + ", " + y + ")";
    }

    // public utils

    public IntPoint copy()
    {
        return new IntPoint(x, y);
    }

    public final IntDimension minus(final IntPoint point)
    {
        // Returns the difference as an IntDimension and leaves both points unchanged.
        return new IntDimension(x - point.x, y - point.y);
    }

    public final IntPoint negate()
    {
        x = -x;
        y = -y;

        return this;
    }

    public final IntPoint negated()
    {
        return copy().negate();
    }

    public final IntPoint offset(final int dx, final int dy)
    {
        x += dx;
        y += dy;

        return this;
    }

    public final IntPoint plusSize(final IntDimension size)
    {
        return copy().offset(size.width, size.height);
    }

    public final IntPoint scale(final double zoom)
    {
        // Floors rather than truncates: x = -3 at zoom 0.5 gives -1.5, which is stored as -2.
        x = (int) Math.floor(x * zoom);
        y = (int) Math.floor(y * zoom);

        return this;
    }

    public final IntPoint setLocation(final int posX, final int posY)
    {
        x = posX;
        y = posY;

        return this;
    }

    public final IntPoint translateBy(final IntPoint offset)
    {
        return offset(offset.x, offset.y);
    }

    public final IntPoint translated(final int tx, final int ty)
    {
        return copy().offset(tx, ty);
    }

    // from ViewportListener

    @Override
    public void setZoom(final double newZoom)
    {
        // Scales the current coordinates, so zoom calls compound: setZoom(2) twice turns (3, 4)
        // into (12, 16).
        scale(newZoom);
    }

    @Override
    public void onScroll(final int dx, final int dy)
    {
        offset(dx, dy);
    }
}
