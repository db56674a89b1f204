package esign;

import java.util.List;

/** 
 * Tracks the bounds of a container calculated from its children's bounds.
 */
final class BoundsTracker implements Updatable
{
	/** Composite node. */
	private ShapeContainer parent;

	/** Area used as bounds. */
	private IntRectangle cachedBounds;
	
	/** Listener for children. */ 
	private InvalidateListener listener;

	/** 
	 * Constructor for BoundsTracker
	 * @param parent The composite node
	 */
	BoundsTracker(ShapeContainer parent)
	{
		listener = new InvalidatingListener(this);
		this.parent = parent;
	}
		
	/** 
	 * Gets bounds of parent component.
	 * @return rectangle
	 */
    public final IntRectangle getBounds()
	{
		// The result stays cached until invalidate clears it.
		if(cachedBounds != null)
		{
			return cachedBounds;
		}

		List childList = parent.getChildren();
	
		IntRectangle r;
		ViewComponent vc;
	
	
		for(int i = 0; i < childList.size(); ++i)
		{
			vc = (ViewComponent) childList.get(i);
			
			// Container children contribute their style rectangle; other children contribute their
			// layout.
			if(vc instanceof ShapeContainer)
			{
				r = ((ShapeContainer) vc).getStyle();
			}
			else
			{
				r = vc.getBounds();
			}
			
			if(cachedBounds == null)
			{
				// The first rectangle is copied so the union does not modify a child's rectangle.
				cachedBounds = r.copy();
			}
			else
			{
				cachedBounds.union(r);
			}
		}

		AutoexposeMargin margin = parent.getMargin();
		
		// Without children, the bounds are just the margin size at the origin.
		if(cachedBounds == null)
		{
			cachedBounds = new IntRectangle(0, 0,
				margin.getWidth(), margin.getHeight());
		}
		else
		{//add border
			parent.translateToParent((ViewportListener) cachedBounds);
			cachedBounds.outsetBy(margin);
		}

		return cachedBounds;
	}
	
 	/** 
	 * Adds child to interest
	 * @param child The new child
	 */
    public final void addChild(ViewComponent child)
	{
		// Any membership change drops the cached bounds.
		invalidate();

		// Containers register this tracker as a handle, and other children get the shared
		// listener. removeChild must mirror this choice.
		if(child instanceof ShapeContainer)
		{
			((ShapeContainer) child).addHandle(this);
		}
		else
		{
			child.addInvalidateListener(listener);
		}
	}

	/** 
	 * Invalidates the cached bounds and revalidates the container
	 */
    final void invalidate()
	{
		cachedBounds = null;
		parent.clearHandles();
		
		// The revalidation goes to the enclosing container when there is one, otherwise to the
		// parent itself.
		if(parent.getParent() != null)
		{
			parent.getParent().revalidate();
		}
		else
		{
			parent.revalidate();
		}
	}

	/**
	 * Refreshes bounded area.
	 */
	@Override
	public final void refresh()
	{
		invalidate();
	}
	
	/** Applies new bounds to the parent and its container children.
	 * @param value the new bounds.
	 */
	public final void updateBounds(IntRectangle value)
	{
		parent.setBounds(value);
		// beginPaint adjusts a copy, so value itself is not changed.
		IntRectangle nb = value.copy();
		parent.translateFromParent((ViewportListener) nb);
		
		List cl = parent.getChildren();
		Object o;
		
		for(int i = 0; i < cl.size(); ++i)
		{
			o = cl.get(i);
			
			// Every container child receives the same adjusted rectangle.
			if(o instanceof ShapeContainer)
			{
				((ShapeContainer) o).setStyle(nb);
			}
		}
	}
	
	/** 
	 * Removes child from interest.
	 * @param child a child to be removed
	 */
    public final void removeChild(ViewComponent child)
	{
		invalidate();
		
		if(child instanceof ShapeContainer)
		{
			((ShapeContainer) child).removeHandle(this);
		}
		else
		{
			child.removeInvalidateListener(listener);
		}
	}
}
