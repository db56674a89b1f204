/*
 * Container figure whose reported bounds come from a BoundsTracker kept in step with child
 * additions and removals. Updatable handles are stored as listeners and refreshed together.
 */
package esign;

import java.util.Iterator;

public class LayoutContainer extends HitTestContainer implements ShapeContainer {
	private BoundsTracker tracker;
	public LayoutContainer() {
		this.tracker = new BoundsTracker(this);
	}
	@Override
	public void addChild(ViewComponent child_, Object obj_, int index_) {
		super.addChild(child_, obj_, index_);
		// The tracker learns of the child only after the parent has added it.
		this.tracker.addChild(child_);
	}
	@Override
	public final void addHandle(Updatable updatable_) {
        this.addListener(Updatable.class,updatable_);
    }
	@Override
	public final void clearHandles() {
		// Calls refresh on every registered Updatable; none is removed from the listener list.
		for(Iterator iter=this.getListeners(Updatable.class);iter.hasNext();)
			((Updatable)iter.next()).refresh();
    }
	
	@Override
	protected final void fireFigureMoved() {}
	@Override
	public IntRectangle getStyle() {
        return this.tracker.getBounds();
    }
	@Override
	public final void primTranslate(int dx_, int dy_) {
        // Shifts only the cached bounds; children and the tracker are not moved here.
        this.cachedBounds.x += dx_;
        this.cachedBounds.y += dy_;
    }
	@Override
	public void removeChild(ViewComponent viewC_) {
		this.tracker.removeChild(viewC_);
		super.removeChild(viewC_);
	}
	@Override
	public final void removeHandle(Updatable updatable_) {
        this.removeListener(Updatable.class, updatable_);
    }
	@Override
	public final void setStyle(IntRectangle rectangle_) {
        this.tracker.updateBounds(rectangle_);
    }
}
