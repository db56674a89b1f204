/*
 * When not opaque, the figure acts as a see-through holder: a point hits it only if it hits one of
 * its children, and hit-testing never returns the figure itself. Opaque or disabled cases use or
 * cut short the normal behaviour.
 */
package esign;

public class HitTestContainer extends BaseFigure {
	
	@Override
	public final boolean containsPoint(int x, int y) {
		if (isOpaque()) {
			return super.containsPoint(x, y);
		}
		// The point is moved into this figure's own coordinates, the space its children's bounds
		// are tested in.
		IntPoint xlate_pt = new IntPoint(x, y);
		this.translateFromParent(xlate_pt);
		for (int i = 0; i < this.getChildren().size(); i++) {
			ViewComponent child = (ViewComponent) this.getChildren().get(i);
			if (child.containsPoint(xlate_pt.x, xlate_pt.y)) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public final ViewComponent getTargetAt(int x, int y, SegmentFilter filter) {
		if (!isEnabled()) {
			return null;
		}
		if (isOpaque()) {
			return super.getTargetAt(x, y, filter);
		}
		ViewComponent result = super.getTargetAt(x, y, filter);
		// Getting this back means the point fell on the container's own area rather than a child,
		// so null lets the search pass through to whatever lies beneath.
		if (result == this) {
			return null;
		} else {
			return result;
		}
	}
}
