/*
 * Shape whose reported bounds follow its children. It listens for invalidation on every child it
 * adds, and it recomputes a cached rectangle whenever a child is added, removed or invalidated, or
 * its own bounds are set. The cache starts as the shape's own bounds and is replaced by the union
 * of the children when there is at least one child. getBounds therefore returns the children's
 * extent, while getOwnBounds still gives the stored value.
 */
package esign;

import java.util.List;

public class ChildBoundsShape extends ShapeComponent implements InvalidateListener
{

    protected IntRectangle bounds = new IntRectangle();

    protected ChildBoundsShape()
    {
    }

    @Override
    public final void addChild(ViewComponent editpart2, Object obj, int i)
    {
        super.addChild(editpart2, obj, i);
        editpart2.addInvalidateListener(this);
        updateBounds();
    }

    @Override
    public final void removeChild(ViewComponent editpart2)
    {
        // Unregistering before removal stops the detached child from triggering further
        // recomputation of this shape.
        editpart2.removeInvalidateListener((InvalidateListener) this);
        super.removeChild(editpart2);
        updateBounds();
    }

    @Override
    public void onInvalidated(ViewComponent editpart2)
    {
        updateBounds();
    }

    @Override
    public final IntRectangle getBounds()
    {
        return bounds;
    }

    @Override
    public final void setBounds(IntRectangle intrectangle)
    {
        super.setBounds(intrectangle);
        updateBounds();
    }

    protected final IntRectangle getOwnBounds()
    {
        return super.getBounds();
    }

    protected void updateBounds()
    {
        // Resetting to the own bounds first means an empty or null child list falls back to them
        // instead of keeping a stale union.
        bounds.setBounds(super.getBounds());
        IntRectangle intrectangle;
        if((intrectangle = computeChildBounds()) != null)
        {
            bounds.setBounds(intrectangle);
        }
    }

    // Union of the children's bounds, translated and outset by the margin when one is set.
    public final IntRectangle computeChildBounds()
    {
        IntRectangle result = null;
        List list;
        if((list = getChildren()) == null)
        {
            return result;
        }
        for(int i = 0; i < list.size(); i++)
        {
            ViewComponent vc;
            IntRectangle intrect = (vc = (ViewComponent)list.get(i)).getBounds();
            if(result == null)
            {
                // The first child's bounds are copied so the later unions do not change that
                // child's own rectangle.
                result = intrect.copy();
            }
            else
            {
                result.union(intrect);
            }
        }
        AutoexposeMargin automargin;
        if(result != null && (automargin = getMargin()) != defaultInstance)
        {
            translateToParent(result);
            result.outsetBy(automargin);
        }
        return result;
    }
}
