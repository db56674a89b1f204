/*
 * Child list whose bounds come from a BoundsTracker. Adding and removing children also adds and
 * removes them in the tracker, getStyle returns the tracker's bounds, and setStyle hands new
 * bounds to it. Handles are kept as Updatable listeners, and clearHandles refreshes them without
 * removing any.
 */
package esign;

import java.util.Iterator;

/**
 * Container for tools.
 *
 */
public class ToolContainer extends ChildList
    implements ShapeContainer {

	private BoundsTracker presenter;

	public ToolContainer() {
		super();
		presenter = new BoundsTracker(this);
		// The cast selects the TileProvider overload for the null argument.
		setTileProvider((TileProvider)null);
	}

	@Override
	public final void addChild(ViewComponent style, Object layer, int index) {
		super.addChild(style,layer,index);
		presenter.addChild(style);
	}

	@Override
	public final void addHandle(Updatable handle) {
		addListener(Updatable.class,handle);
	}

	/**
	 * Refreshes every registered handle.
	 */
	@Override
	public final void clearHandles() {
		Iterator iterator = getListeners(Updatable.class);
		while(iterator.hasNext()) {
			((Updatable)iterator.next()).refresh();
		}
	}
	
	/**
	 * Move notifications are silenced here; resetState fires the superclass version instead.
	 */
	@Override
	protected final void fireFigureMoved() {}
	
	protected final BoundsTracker getPresenter() {
		return presenter;
	}

	@Override
	public final IntRectangle getStyle() {
		return presenter.getBounds();
	}

	@Override
	protected final void primTranslate(int dx, int dy) {
		// tool container does always track its boxes bounds
		cachedBounds.x+=dx;
		cachedBounds.y+=dy;
	}

  @Override
  public final void removeChild(ViewComponent component) {
    presenter.removeChild(component);
    super.removeChild(component);
  }

	@Override
	public final void removeHandle(Updatable handle) {
		removeListener(Updatable.class,handle);
	}

	@Override
	public final void setStyle(IntRectangle newStyle) {
		// tool container does always track its boxes bounds
		presenter.updateBounds(newStyle);
	}

  protected final void resetState() {
		super.fireFigureMoved();
	}
}
