/*
 * Caches a bounds rectangle that starts as the figure's own bounds and is replaced by the union of
 * its children's bounds when any exist. Adding or removing a child, any child invalidation, and
 * setBounds each recompute it. The figure listens for invalidation on each child it adds and stops
 * listening on removal.
 */
package esign;

import java.util.List;

/**
 * A figure whose bounds enclose the bounds of all of its children.
 */
public final class ChildBoundsFigure extends BaseFigure implements InvalidateListener {
	
	private IntRectangle bounds;

	protected ChildBoundsFigure() {
		bounds = new IntRectangle();
	}

	public final void addChild(ViewComponent child, Object constraint, int index) {
		super.addChild(child, constraint, index);
		child.addInvalidateListener(this);
		updateBounds();
	}
	
	public final void removeChild(ViewComponent child) {
		child.removeInvalidateListener(this);
		super.removeChild(child);
		updateBounds();
	}
	
	public final void onInvalidated(ViewComponent source) {
		updateBounds();
	}

	public final IntRectangle getBounds() {
		return bounds;
	}
	
	public final void setBounds(IntRectangle rect) {
		super.setBounds(rect);
		updateBounds();
	}
	
	/*
	 * Recomputes the bounds from the own bounds and the union of the children's bounds.
	 */
	private void updateBounds() {
		// Own bounds remain the result when there are no children or the list is empty.
		bounds.setBounds(super.getBounds());
		List children = getChildren();
		IntRectangle union = null;
		IntRectangle result;
		if (children == null) {
			result = null;
		} else {
			for (int i = 0; i < children.size(); i++) {
				ViewComponent child = (ViewComponent)children.get(i);
				IntRectangle childBounds = child.getBounds();
				if (union == null) {
					union = childBounds.copy();
				} else {
					union.union(childBounds);
				}
			}
			AutoexposeMargin insets;
			// Only a non-default margin makes the union move to parent coordinates and grow by
			// that margin.
			if (union != null && (insets = getMargin()) != defaultInstance) {
				translateToParent(union);
				union.outsetBy(insets);
			}
			result = union;
		}
		if (result != null)
			bounds.setBounds(result);
	}
}
