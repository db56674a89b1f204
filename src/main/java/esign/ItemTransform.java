package esign;

import java.awt.Dimension;

/**
 * A ItemTransform describes the position and size changes of an item.
 */
public final class ItemTransform
{
    /** The Item ID. */
    private int            id;

    /** The index in a sorted collection. */
    private int            index;

    /** The start coordinates. */
    private DoublePoint    start;

    /** The angle to rotate the item. */
    private double         angle;

    /** The current scaling factor of the item. */
    private double         scale;

    /** The end coordinates. */
    private DoublePoint    end;

    /** The new image (product) size. */
    private Dimension      size;

    /**
     * Constructor.
     *
     * @param id the Item ID
     * @param rotation the rotation index (not stored)
     * @param index the index of the transform
     * @param start the start position of the item
     * @param angle the angle
     * @param scale the scaling factor
     * @param end the end position
     * @param size the item's size
     * @param itemScaling scaling factor of the item (not stored)
     */
    public ItemTransform(
            int id,
            int rotation,
            int index,
            DoublePoint start,
            double angle,
            double scale,
            DoublePoint end,
            Dimension size,
            double itemScaling)
    {
        // start, end and size are stored as given, not copied. Changes to those objects through
        // the caller's references show up here.
        this.id = id;
        this.start = start;

        this.index = index;
        this.angle = angle;
        this.scale = scale;
        this.end = end;

        this.size = size;
    }

    /**
     * @return Returns the id.
     */
    public final int getId()
    {
        return id;
    }

    /**
     * Returns the index.
     * @return index
     */
    public final int getIndex()
    {
        return index;
    }

    /**
     * Returns the start coordinates.
     * @return start
     */
    public final DoublePoint getStart()
    {
        return start;
    }

    /**
     * Returns the angle.
     * @return angle
     */
    public final double getAngle()
    {
        return angle;
    }

    /**
     * Returns the scale.
     * @return scale
     */
    public final double getScale()
    {
        return scale;
    }

    /**
     * Returns the end coordinates.
     * @return end
     */
    public final DoublePoint getEnd()
    {
        return end;
    }

    /**
     * @return Returns the size.
     */
    public final Dimension getSize()
    {
        return size;
    }
}
