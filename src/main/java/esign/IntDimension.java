/*
 * Mutable pair of integer width and height. add, scale and max change this object and return it
 * for chaining, while copy and plus return new objects. As a viewport listener it scales itself on
 * zoom and ignores scrolling.
 */
package esign;

import java.io.Serializable;

public class IntDimension implements ViewportListener, Serializable, Cloneable
{
    public int width;
    public int height;

    static
    {
        new IntDimension();
    }

    public IntDimension()
    {
    }

    private IntDimension(IntDimension dimension1)
    {
        width = dimension1.width;
        height = dimension1.height;
    }

    public IntDimension(int w, int h)
    {
        width = w;
        height = h;
    }

    public final IntDimension copy()
    {
        return new IntDimension(this);
    }

    public final IntDimension plus(int width2, int height2)
    {
        return new IntDimension(width + width2, height + height2);
    }

    @Override
    public boolean equals(Object obj)
    {
        // Any subclass passes this check, so an ExactDimension equals an IntDimension with the
        // same integer fields regardless of its exact values.
        if(obj instanceof IntDimension)
        {
            IntDimension dimension;
            return ((dimension = (IntDimension)obj).width == width && dimension.height == height);
        } else
        {
            return false;
        }
    }

    public final boolean hasSize(int i, int j)
    {
        return width == i && height == j;
    }

    public final IntDimension add(int i, int j)
    {
        width += i;
        height += j;
        return this;
    }

    @Override
    public int hashCode()
    {
        // For 3 by 4 this is 12 ^ 7, which gives 11.
        return width * height ^ (width + height);
    }

    public final boolean isEmpty()
    {
        // A zero or negative side counts as empty, for example 5 by 0.
        return width <= 0 || height <= 0;
    }

    @Override
    public void setZoom(double d)
    {
        scale(d);
    }

    @Override
    public final void onScroll(int i, int j)
    {
    }

    public final IntDimension scale(double d)
    {
        // Floors each side, so 5 scaled by 0.5 becomes 2 and -5 becomes -3.
        width = (int)Math.floor((double)width * d);
        height = (int)Math.floor((double)height * d);
        return this;
    }

    @Override
    public String toString()
    {
        return "Dimension(" + width + ", " + height + ")";
    }

    public final IntDimension max(IntDimension dimension)
    {
        width = Math.max(width, dimension.width);
        height = Math.max(height, dimension.height);
        return this;
    }

    public double getWidth()
    {
        return width;
    }

    public double getHeight()
    {
        return height;
    }

}
