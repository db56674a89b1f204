/*
 * Keeps a rectangle as double left, top, width and height and mirrors it into the inherited int x,
 * y, width and height. Most mutators change the double fields and then call syncIntBounds, which
 * rebuilds the int fields from floored edges. The getters return the double values, so callers
 * using the IntRectangle type still see the precise box. Mutators change this object in place and
 * return it; copy and copyBox build a new one.
 */
package esign;

public final class BoxRect extends IntRectangle
{
    public double boxTop;
    public double boxLeft;
    public double boxWidth;
    public double boxHeight;

    public BoxRect()
    {
    }

    /**
     * Reads the source through its getters, so a BoxRect source passes on its double bounds rather
     * than its int ones.
     */
    public BoxRect(IntRectangle rect)
    {
        boxLeft = rect.getX();
        boxTop = rect.getY();
        boxWidth = rect.getWidth();
        boxHeight = rect.getHeight();
        syncIntBounds();
    }

    @Override
    public final IntRectangle copy()
    {
        // Returning a BoxRect means the copy keeps its double bounds.
        return copyBox();
    }

    public final BoxRect copyBox()
    {
        BoxRect boxrect = new BoxRect();
        boxrect.boxLeft = boxLeft;
        boxrect.boxTop = boxTop;
        boxrect.boxWidth = boxWidth;
        boxrect.boxHeight = boxHeight;
        boxrect.syncIntBounds();
        return boxrect;
    }

    /**
     * A null margin leaves the box unchanged. Left and top move by the margin's left and top, and
     * width and height shrink by its getWidth and getHeight. The int width and height are
     * recomputed only after setX and setY, because they subtract the new x and y.
     */
    @Override
    public final IntRectangle insetBy(AutoexposeMargin autoexposemargin)
    {
        if (autoexposemargin == null)
            return this;
        setX(boxLeft + autoexposemargin.left);
        setY(boxTop + autoexposemargin.top);
        boxWidth -= autoexposemargin.getWidth();
        width = (int)Math.floor((boxWidth + boxLeft) + 1E-009D) - x;
        boxHeight -= autoexposemargin.getHeight();
        height = (int)Math.floor((boxHeight + boxTop) + 1E-009D) - y;
        return this;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (obj instanceof BoxRect)
        {
            BoxRect boxrect = (BoxRect)obj;
            // Two BoxRects are equal only if the inherited comparison holds and each double field
            // matches within a small tolerance.
            if (!super.equals(obj))
                return false;
            else
                return Math.abs(boxrect.boxLeft - boxLeft) < 1E-009D
                    && Math.abs(boxrect.boxTop - boxTop) < 1E-009D
                    && Math.abs(boxrect.boxWidth - boxWidth) < 1E-009D && Math.abs(boxrect.boxHeight - boxHeight) < 1E-008D;
        } else
        {
            return super.equals(obj);
        }
    }

    @Override
    public final void setZoom(double d)
    {
        // Position is scaled as well as size, so the box zooms about the origin: left 2 and width
        // 3 at zoom 2 become left 4 and width 6.
        boxLeft *= d;
        boxTop *= d;
        boxWidth *= d;
        boxHeight *= d;
        syncIntBounds();
    }

    @Override
    public final void onScroll(int i, int j)
    {
        // Adding a whole number to a value shifts its floor by the same amount, so the int fields
        // can be moved directly instead of resynced.
        boxLeft = boxLeft + (double)i;
        boxTop = boxTop + (double)j;
        ((IntRectangle) (this)).x = ((IntRectangle) (this)).x + i;
        ((IntRectangle) (this)).y = ((IntRectangle) (this)).y + j;
    }

    public final double bottom()
    {
        return boxHeight + boxTop;
    }

    public final double right()
    {
        return boxWidth + boxLeft;
    }

    @Override
    public final IntRectangle growBySize(IntDimension d1)
    {
        boxWidth += d1.getWidth();
        boxHeight += d1.getHeight();
        syncIntBounds();
        return this;
    }

    /**
     * Only the int x changes here, so until the int width is recomputed the int right edge moves
     * with x; insetBy recomputes it straight after.
     */
    public final void setX(double d)
    {
        boxLeft = d;
        ((IntRectangle) (this)).x = (int)Math.floor(boxLeft + 1E-009D);
    }

    public final void setY(double d)
    {
        boxTop = d;
        ((IntRectangle) (this)).y = (int)Math.floor(boxTop + 1E-009D);
    }

    @Override
    public final IntRectangle moveBy(IntPoint point)
    {
        boxLeft += point.getX();
        boxTop += point.getY();
        syncIntBounds();
        return this;
    }

    @Override
    public final IntRectangle union(IntRectangle rect)
    {
        // The far edges are read before left and top move, because right() and bottom() use
        // boxLeft and boxTop. Example: box (0,0,2,2) with rect (1,1,3,3) gives right 4 and bottom
        // 4, so the result is (0,0,4,4).
        double d = Math.max(right(), rect.getX() + rect.getWidth());
        double d2 = Math.max(bottom(), rect.getY() + rect.getHeight());
        boxLeft = Math.min(boxLeft, rect.getX());
        boxTop = Math.min(boxTop, rect.getY());
        boxWidth = d - boxLeft;
        boxHeight = d2 - boxTop;
        syncIntBounds();
        return this;
    }

    /**
     * The int width is floor(right) minus floor(left), not floor(width): left 1.5 with width 2.0
     * gives x 1 and right 3.5, so width is 3 minus 1, which is 2. Adding 1E-9 before flooring lets
     * a rounding result such as 2.9999999999 count as 3.
     */
    public final void syncIntBounds()
    {
        ((IntRectangle) (this)).x = (int)Math.floor(boxLeft + 1E-009D);
        ((IntRectangle) (this)).y = (int)Math.floor(boxTop + 1E-009D);
        ((IntRectangle) (this)).width = (int)Math.floor((boxWidth + boxLeft) + 1E-009D) - ((IntRectangle) (this)).x;
        ((IntRectangle) (this)).height = (int)Math.floor((boxHeight + boxTop) + 1E-009D) - ((IntRectangle) (this)).y;
    }

    @Override
    public final void addPoint(IntPoint point)
    {
        // Growing to the left widens the box before boxLeft moves, so the right edge stays put:
        // left 5, width 10 and point x 2 give width 13 and left 2, with the right edge still at
        // 15. The vertical half works the same way.
        if (point.getX() < boxLeft)
        {
            boxWidth += boxLeft - point.getX();
            boxLeft = point.getX();
        } else
        {
            double d = boxLeft + boxWidth;
            if (point.getX() > d)
                boxWidth = point.getX() - boxLeft;
        }
        if (point.getY() < boxTop)
        {
            boxHeight += boxTop - point.getY();
            boxTop = point.getY();
        } else
        {
            double d1 = boxTop + boxHeight;
            if (point.getY() > d1)
                boxHeight = point.getY() - boxTop;
        }
        syncIntBounds();
    }

    @Override
    public final IntRectangle setLocation(IntPoint point)
    {
        boxLeft = point.getX();
        boxTop = point.getY();
        syncIntBounds();
        return this;
    }

    @Override
    public final IntPoint getCenter()
    {
        return new PrecisePoint(boxLeft + boxWidth / 2D, boxTop + boxHeight / 2D);
    }

    @Override
    public final IntRectangle shrinkBy(int i, int j)
    {
        // Both edges move inward, so the width drops by twice i: left 0, width 10 and i 1 give
        // left 1 and width 8. Negative amounts grow the box.
        boxLeft += i;
        boxWidth -= i + i;
        boxTop += j;
        boxHeight -= j + j;
        syncIntBounds();
        return this;
    }

    @Override
    public final boolean containsPoint(IntPoint point)
    {
        // All four edges count as inside.
        return boxLeft <= point.getX() && point.getX() <= boxLeft + boxWidth
            && boxTop <= point.getY() && point.getY() <= boxTop + boxHeight;
    }

    @Override
    public final double getX()
    {
        return boxLeft;
    }

    @Override
    public final double getY()
    {
        return boxTop;
    }

    @Override
    public final double getWidth()
    {
        return boxWidth;
    }

    @Override
    public final double getHeight()
    {
        return boxHeight;
    }

    @Override
    public final IntRectangle setSize(IntDimension d1)
    {
        // The int width and height are left to the inherited setSize rather than syncIntBounds.
        boxWidth = d1.getWidth();
        boxHeight = d1.getHeight();
        return super.setSize(d1);
    }
}
