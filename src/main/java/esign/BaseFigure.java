/*
 * Keeps a tree of figures, each with a live bounds rectangle in its parent's coordinates, a parent
 * link and a child list. Adding, removing or resizing marks figures invalid and walks up the chain
 * until the root or a validation root, which asks the renderer to paint; validate then runs layout
 * through the TileProvider top-down. Painting runs paintFigure, then the children clipped to the
 * client area (bounds less margin), then the border. Hit testing converts a point into the client
 * area and searches the children from last to first, so the one painted last wins. Children sit in
 * the parent's coordinates unless allowsBuffering places them relative to the client area.
 */
package esign;

import java.awt.Color;
import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * The plain figure: a rectangle in its parent's coordinates with child figures, colors, a border
 * (Paintable), a layout (TileProvider), listeners and the paint, hit-test, layout and coordinate
 * rules that the layers, shapes and handles build on.
 */
public class BaseFigure implements ViewComponent {

	/**
	 * getBounds returns this object itself, and setBounds changes it in place, so a caller that
	 * edits the returned rectangle moves the figure without any repaint or events.
	 */
	protected IntRectangle cachedBounds = new IntRectangle(0, 0, 64, 36);
	protected Color backgroundColor;
	protected Color foregroundColor;

	private ViewComponent parent;
	/**
	 * Starts as the shared empty list and is swapped for an ArrayList on the first add;
	 * getChildren hands out the live list.
	 */
	private List children = Collections.EMPTY_LIST;
	private TileProvider tileProvider;
	private Paintable paintable;
	private Cursor cursor;
	private IntDimension preferredSize;
	private IntDimension minimumSize;
	private boolean opaque;
	private boolean enabled = true;
	private boolean visible = true;
	private boolean valid;
	private boolean focusTraversable;
	private ListenerList listeners = new ListenerList();
	private PropertyChangeSupport changeSupport;
	private ViewListenerRegistry ancestorHelper;

	/* children ============================================================ */

	public void addChild(ViewComponent child, Object constraint, int index) {
		// isAncestor walks up from this figure's parent, so adding this figure or any figure above
		// it would close a loop in the tree.
		if (child == this || isAncestor(child))
			throw new IllegalArgumentException("Figure being added introduces cycle");
		// A figure already under this one is removed first, so a given index then counts positions
		// in the list without it.
		if (child.getParent() != null)
			child.getParent().removeChild(child);
		if (children == Collections.EMPTY_LIST)
			children = new ArrayList(2);
		if (index == -1)
			children.add(child);
		else
			children.add(index, child);
		((BaseFigure) child).setParent(this);
		// The constraint reaches the layout before revalidate, so the next layout already sees it.
		if (tileProvider != null)
			tileProvider.setData(child, constraint);
		revalidate();
		// Only a figure that can reach a renderer notifies the child; the child then repaints
		// through its new parent.
		if (getRenderer() != null)
			child.addNotify();
		child.repaint();
	}

	private boolean isAncestor(ViewComponent figure) {
		for (ViewComponent p = parent; p != null; p = p.getParent())
			if (p == figure)
				return true;
		return false;
	}


	public final void add(ViewComponent child, Object constraint) {
		addChild(child, constraint, -1);
	}


	@Override
	public final void add(ViewComponent child) {
		addChild(child, null, -1);
	}

	@Override
	public final void add(ViewComponent child, int index) {
		addChild(child, null, index);
	}

	@Override
	public void removeChild(ViewComponent child) {
		if (child.getParent() != this)
			throw new IllegalArgumentException("Figure is not a child");
		// Runs while the child is still attached; refresh then repaints its old area through the
		// parent before the link is cleared.
		if (getRenderer() != null)
			child.removeNotify();
		if (tileProvider != null)
			tileProvider.onDetach(child);
		child.refresh();
		((BaseFigure) child).setParent(null);
		children.remove(child);
		revalidate();
	}

	@Override
	public final void detachChild(ViewComponent child) {
		removeChild(child);
	}

	@Override
	public List getChildren() {
		return children;
	}

	@Override
	public ViewComponent getParent() {
		return parent;
	}

	private void setParent(ViewComponent parent) {
		ViewComponent old = this.parent;
		this.parent = parent;
		// Reports the old and new parent to "parent" listeners, on both adding and removing.
		firePropertyChange("parent", old, parent);
	}

	@Override
	public void addNotify() {
		// Passes the notification down the whole subtree, depth first.
		for (int i = 0; i < children.size(); i++)
			((ViewComponent) children.get(i)).addNotify();
	}

	@Override
	public void removeNotify() {
		for (int i = 0; i < children.size(); i++)
			((ViewComponent) children.get(i)).removeNotify();
	}

	@Override
	public void setChildData(ViewComponent child, Object data) {
		if (child.getParent() != this)
			throw new IllegalArgumentException("Figure must be a child");
		if (tileProvider != null)
			tileProvider.setData(child, data);
		revalidate();
	}

	/* listeners =========================================================== */

	public final void addListener(Class type, Object listener) {
		listeners.addListener(type, listener);
	}

	public final void removeListener(Class type, Object listener) {
		listeners.removeListener(type, listener);
	}

	public final Iterator getListeners(Class type) {
		return listeners.listenersOf(type);
	}

	@Override
	public void addInvalidateListener(InvalidateListener listener) {
		addListener(InvalidateListener.class, listener);
	}

	@Override
	public void removeInvalidateListener(InvalidateListener listener) {
		removeListener(InvalidateListener.class, listener);
	}

	/**
	 * Revalidates the handle whenever this figure or one of its ancestors moves.
	 */
	@Override
	public void setTreeComponent(BaseTreeComponent handle) {
		// Created on the first handle and disposed again once the last one is removed.
		if (ancestorHelper == null)
			ancestorHelper = new ViewListenerRegistry(this);
		ancestorHelper.addListener(handle);
	}

	@Override
	public void removeTreeComponent(BaseTreeComponent handle) {
		if (ancestorHelper == null)
			return;
		ancestorHelper.removeListener(handle);
		if (ancestorHelper.isEmpty()) {
			ancestorHelper.dispose();
			ancestorHelper = null;
		}
	}

	/**
	 * Tells the invalidate listeners that this figure moved or changed its bounds.
	 */
	protected void fireFigureMoved() {
		for (Iterator iter = getListeners(InvalidateListener.class); iter.hasNext();)
			((InvalidateListener) iter.next()).onInvalidated(this);
	}

	@Override
	public void addPropertyChangeListener(String property, PropertyChangeListener listener) {
		if (changeSupport == null)
			changeSupport = new PropertyChangeSupport(this);
		changeSupport.addPropertyChangeListener(property, listener);
	}

	@Override
	public void removePropertyChangeListener(String property, PropertyChangeListener listener) {
		if (changeSupport != null)
			changeSupport.removePropertyChangeListener(property, listener);
	}

	protected void firePropertyChange(String property, Object old, Object current) {
		// Nothing is fired while no property listener was ever added.
		if (changeSupport != null)
			changeSupport.firePropertyChange(property, old, current);
	}

	/* bounds ============================================================== */

	@Override
	public IntRectangle getBounds() {
		return cachedBounds;
	}

	@Override
	public void setBounds(IntRectangle rect) {
		// Example: bounds (10,10,50,20) set to (15,10,50,20) gives translate only, dx 5, dy 0: the
		// old area is refreshed, the figure moves, no invalidate, then listeners hear of the move
		// and the new area repaints.
		IntRectangle bounds = getBounds();
		int x = bounds.x, y = bounds.y;
		boolean resize = rect.width != bounds.width || rect.height != bounds.height;
		boolean translate = rect.x != x || rect.y != y;
		// The old area is repainted before anything changes, so no trace of the figure stays
		// behind.
		if ((resize || translate) && isVisible())
			refresh();
		if (translate) {
			int dx = rect.x - x;
			int dy = rect.y - y;
			primTranslate(dx, dy);
		}
		// Width and height are written into the same cached rectangle after the move; only a size
		// change invalidates the layout.
		bounds = getBounds();
		bounds.width = rect.width;
		bounds.height = rect.height;
		if (resize)
			invalidate();
		if (resize || translate) {
			fireFigureMoved();
			repaint();
		}
	}

	/**
	 * Moves the bounds and, where children live in the parent's coordinates, the children too.
	 */
	protected void primTranslate(int dx, int dy) {
		cachedBounds.x += dx;
		cachedBounds.y += dy;
		// With buffering, children are relative to the client area and stay put when this figure
		// moves.
		if (allowsBuffering())
			return;
		for (int i = 0; i < children.size(); i++)
			((ViewComponent) children.get(i)).translate(dx, dy);
	}

	@Override
	public final void translate(int dx, int dy) {
		// Unlike setBounds this neither repaints nor invalidates; each moved child fires its own
		// move as well.
		primTranslate(dx, dy);
		fireFigureMoved();
	}

	public final IntPoint getLocation() {
		return getBounds().getLocation();
	}

	@Override
	public IntDimension getSize() {
		return getBounds().getSize();
	}

	public final void setSize(IntDimension d) {
		setSize(d.width, d.height);
	}

	public void setSize(int w, int h) {
		IntRectangle b = getBounds();
		setBounds(new IntRectangle(b.x, b.y, w, h));
	}

	/**
	 * The bounds less the margin, in the coordinates the children use.
	 */
	public IntRectangle applyOffset(IntRectangle rect) {
		// Fills and returns the given rectangle. Example: bounds (10,20,100,50) and margin top 2,
		// left 3, bottom 4, right 5 give (13,22,92,44), or (0,0,92,44) with buffering.
		rect.setBounds(getBounds());
		rect.x += getMargin().left;
		rect.y += getMargin().top;
		rect.width -= getMargin().getWidth();
		rect.height -= getMargin().getHeight();
		if (allowsBuffering())
			rect.moveTo(0, 0);
		return rect;
	}

	@Override
	public final IntRectangle getPreferredBounds() {
		return applyOffset(new IntRectangle());
	}

	@Override
	public boolean intersectsBounds(IntRectangle rect) {
		return getBounds().intersects(rect);
	}

	@Override
	public boolean containsPoint(int x, int y) {
		return getBounds().contains(x, y);
	}

	/* coordinates ========================================================= */

	/**
	 * True where children are placed relative to this figure's client area rather than in the
	 * parent's coordinates.
	 */
	protected boolean allowsBuffering() {
		return false;
	}

	@Override
	public void translateFromParent(ViewportListener t) {
		// Passes the negated offset of the client area (bounds origin plus left and top margin);
		// translateToParent passes the same offset positive.
		if (allowsBuffering())
			t.onScroll(-getBounds().x - getMargin().left, -getBounds().y - getMargin().top);
	}

	@Override
	public void translateToParent(ViewportListener t) {
		if (allowsBuffering())
			t.onScroll(getBounds().x + getMargin().left, getBounds().y + getMargin().top);
	}

	@Override
	public final void translateToAbsolute(ViewportListener t) {
		// Applies each ancestor's offset from the nearest parent up to the root.
		if (getParent() != null) {
			getParent().translateToParent(t);
			getParent().translateToAbsolute(t);
		}
	}

	@Override
	public final void translateToRelative(ViewportListener t) {
		// Recurses to the root first, so the offsets are undone in root-to-child order, the
		// reverse of translateToAbsolute.
		if (getParent() != null) {
			getParent().translateToRelative(t);
			getParent().translateFromParent(t);
		}
	}

	/* hit testing ========================================================= */

	@Override
	public final ViewComponent findFigureAt(int x, int y) {
		return getTargetAt(x, y, null);
	}

	@Override
	public ViewComponent getTargetsIn(int x, int y, Collection excluded) {
		return getTargetAt(x, y, new ExclusionFilter(excluded));
	}

	@Override
	public ViewComponent getTargetAt(int x, int y, SegmentFilter search) {
		// The point is in the parent's coordinates; a rejected figure prunes its whole subtree,
		// while accepts only decides whether this figure itself may be the answer when no child is
		// hit.
		if (!containsPoint(x, y))
			return null;
		if (search != null && search.rejects(this))
			return null;
		ViewComponent child = findChildAt(x, y, search);
		if (child != null)
			return child;
		if (search == null || search.accepts(this))
			return this;
		return null;
	}

	/**
	 * The topmost visible child at the point, searched from the last child down.
	 */
	protected ViewComponent findChildAt(int x, int y, SegmentFilter search) {
		// Points in the margin, outside the client area, hit no child.
		IntPoint pt = new IntPoint(x, y);
		translateFromParent(pt);
		if (!getPreferredBounds().contains(pt.x, pt.y))
			return null;
		// Searches from the end because later children are painted over earlier ones.
		for (int i = children.size(); i > 0;) {
			i--;
			ViewComponent child = (ViewComponent) children.get(i);
			if (child.isVisible()) {
				ViewComponent found = child.getTargetAt(pt.x, pt.y, search);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	@Override
	public ViewComponent findChildAt(int x, int y) {
		// Can return this figure itself; invisible figures and their subtrees are skipped, and
		// isEnabled also checks the ancestors.
		return getTargetAt(x, y, new EnabledFilter());
	}

	/**
	 * Accepts every figure but the excluded ones and their children.
	 */
	private static final class ExclusionFilter implements SegmentFilter {
		private final Collection excluded;

		ExclusionFilter(Collection excluded) {
			this.excluded = excluded;
		}

		@Override
		public boolean accepts(ViewComponent element) {
			return true;
		}

		@Override
		public boolean rejects(ViewComponent element) {
			return excluded.contains(element);
		}
	}

	/**
	 * Mouse events go to enabled figures only.
	 */
	private static final class EnabledFilter implements SegmentFilter {
		@Override
		public boolean accepts(ViewComponent element) {
			return element.isEnabled();
		}

		@Override
		public boolean rejects(ViewComponent element) {
			return !element.isVisible();
		}
	}

	/* layout ============================================================== */

	@Override
	public TileProvider getTileProvider() {
		return tileProvider;
	}

	@Override
	public void setTileProvider(TileProvider provider) {
		tileProvider = provider;
		revalidate();
	}

	@Override
	public AutoexposeMargin getMargin() {
		// Without a border the margin is defaultInstance.
		if (paintable != null)
			return paintable.getHandle();
		return defaultInstance;
	}

	@Override
	public final IntDimension getPreferredSize() {
		return getPreferredSize(-1, -1);
	}

	@Override
	public IntDimension getPreferredSize(int wHint, int hHint) {
		// A fixed size wins, then the layout's answer, then the current size.
		if (preferredSize != null)
			return preferredSize;
		if (tileProvider != null)
			return tileProvider.getPreview(this, wHint, hHint);
		return getSize();
	}

	public final void setPreferredSize(IntDimension size) {
		preferredSize = size;
		revalidate();
	}

	public final IntDimension getMinimumSize() {
		return getMinimumSize(-1, -1);
	}

	@Override
	public IntDimension getMinimumSize(int wHint, int hHint) {
		if (minimumSize != null)
			return minimumSize;
		if (tileProvider != null) {
			IntDimension d = tileProvider.getTile(this, wHint, hHint);
			if (d != null)
				return d;
		}
		// Fallback when neither a fixed size nor the layout gives one; a new object each call.
		return new IntDimension(5, 5);
	}

	public final void setMinimumSize(IntDimension size) {
		minimumSize = size;
		revalidate();
	}

	/**
	 * Marks this figure for a new layout and drops the cached layout sizes.
	 */
	@Override
	public void invalidate() {
		// Only this figure is marked, nothing is repainted; revalidate carries the mark upward.
		if (tileProvider != null)
			tileProvider.invalidate();
		valid = false;
	}

	@Override
	public void revalidate() {
		invalidate();
		// Example: in root, A, B, revalidate on B invalidates B, A and root, and the root asks the
		// renderer to paint it.
		if (getParent() == null || isValidationRoot()) {
			if (getRenderer() != null)
				getRenderer().paint(this);
		} else
			getParent().revalidate();
	}

	/**
	 * A figure whose own size does not follow its children stops revalidation from going up.
	 */
	protected boolean isValidationRoot() {
		return false;
	}

	@Override
	public void validate() {
		// A valid figure returns without visiting its children, which is why revalidate must mark
		// every ancestor.
		if (valid)
			return;
		// Set before layout, so a validate reached again during layout returns at once.
		valid = true;
		layout();
		for (int i = 0; i < children.size(); i++)
			((ViewComponent) children.get(i)).validate();
	}

	/**
	 * Places the children through the tile provider.
	 */
	public void layout() {
		if (tileProvider != null)
			tileProvider.onAttach(this);
	}

	/* paint =============================================================== */

	@Override
	public void paint(AbstractGraphics graphics) {
		// Colors go to the graphics only when set on this figure; inherited ones are not applied
		// here.
		if (backgroundColor != null)
			graphics.setBackgroundColor(backgroundColor);
		if (foregroundColor != null)
			graphics.setForegroundColor(foregroundColor);
		graphics.endDraw();
		// beginDraw sits in finally, so it runs even when painting throws.
		try {
			paintFigure(graphics);
			graphics.restoreState();
			paintScaled(graphics);
			paintBorder(graphics);
		} finally {
			graphics.beginDraw();
		}
	}

	/**
	 * Paints this figure alone; opaque figures fill their bounds with the background.
	 */
	protected void paintFigure(AbstractGraphics graphics) {
		if (isOpaque())
			graphics.fillRectangleBounds(getBounds());
	}

	/**
	 * Paints the children, clipped to the client area.
	 */
	protected void paintScaled(AbstractGraphics graphics) {
		if (children.isEmpty())
			return;
		// Taken before the translation; with buffering the client area is at (0,0), which matches
		// the translated graphics.
		IntRectangle clip = getPreferredBounds();
		graphics.endDraw();
		try {
			if (allowsBuffering())
				graphics.translate(getBounds().x + getMargin().left, getBounds().y + getMargin().top);
			graphics.clipBounds(clip);
			paintContent(graphics);
		} finally {
			graphics.beginDraw();
		}
	}

	/**
	 * Paints the visible children that meet the clip.
	 */
	protected void paintContent(AbstractGraphics graphics) {
		IntRectangle clip = new IntRectangle();
		for (int i = 0; i < children.size(); i++) {
			ViewComponent child = (ViewComponent) children.get(i);
			// Children that do not meet the current clip are skipped; each one painted is clipped
			// to its own bounds and the state restored after it.
			if (child.isVisible() && child.intersectsBounds(graphics.intersectBounds(clip))) {
				graphics.clipBounds(child.getBounds());
				child.paint(graphics);
				graphics.restoreState();
			}
		}
	}

	protected void paintBorder(AbstractGraphics graphics) {
		if (paintable != null)
			paintable.paint(this, graphics, defaultInstance);
	}

	@Override
	public void repaint() {
		repaint(getBounds().x, getBounds().y, getBounds().width, getBounds().height);
	}

	@Override
	public void repaint(int x, int y, int w, int h) {
		// Bounds are in the parent's coordinates, so the request names the parent, or the figure
		// itself at the root; nothing happens while hidden or without a renderer.
		if (isVisible() && getRenderer() != null)
			getRenderer().drawRect(getParent() == null ? this : getParent(), x, y, w, h);
	}

	/**
	 * Repaints the area this figure covers before it changes.
	 */
	@Override
	public void refresh() {
		// The root has no parent to repaint its area, so here it does nothing.
		if (getParent() != null)
			getParent().repaint(getBounds().x, getBounds().y, getBounds().width,
					getBounds().height);
	}

	@Override
	public AbstractRepaintManager getRenderer() {
		// Looked up the parent chain; in this class the root returns null.
		if (getParent() != null)
			return getParent().getRenderer();
		return null;
	}

	@Override
	public InputEventHandler getInputHandler() {
		if (getParent() != null)
			return getParent().getInputHandler();
		return null;
	}

	/* state =============================================================== */

	@Override
	public Color getBackgroundColor() {
		// An unset color is taken from the nearest ancestor that has one.
		if (backgroundColor == null && getParent() != null)
			return getParent().getBackgroundColor();
		return backgroundColor;
	}

	@Override
	public void setBackgroundColor(Color color) {
		backgroundColor = color;
		repaint();
	}

	@Override
	public Color getForegroundColor() {
		if (foregroundColor == null && getParent() != null)
			return getParent().getForegroundColor();
		return foregroundColor;
	}

	@Override
	public void setForegroundColor(Color color) {
		foregroundColor = color;
		repaint();
	}

	@Override
	public Paintable getPaintable() {
		return paintable;
	}

	public void setPaintable(Paintable border) {
		paintable = border;
		// A new border can change the margin and so the client area, hence the layout pass.
		revalidate();
		repaint();
	}

	@Override
	public Cursor getCursor() {
		if (cursor == null && getParent() != null)
			return getParent().getCursor();
		return cursor;
	}

	public void setCursor(Cursor cursor) {
		this.cursor = cursor;
	}

	public boolean isOpaque() {
		return opaque;
	}

	@Override
	public void setOpaque(boolean opaque) {
		this.opaque = opaque;
		repaint();
	}

	@Override
	public boolean isEnabled() {
		// Disabled figures disable their whole subtree; visibility, by contrast, is only this
		// figure's flag, and isShowing combines it with the ancestors.
		return enabled && (getParent() == null || getParent().isEnabled());
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		repaint();
	}

	@Override
	public boolean isVisible() {
		return visible;
	}

	public void setVisible(boolean visible) {
		if (this.visible == visible)
			return;
		// The old area is refreshed while the figure still counts as visible; when showing, the
		// flag is set first because repaint checks it.
		if (!visible)
			refresh();
		this.visible = visible;
		if (visible)
			repaint();
		revalidate();
	}

	@Override
	public boolean isShowing() {
		return isVisible() && (getParent() == null || getParent().isShowing());
	}

	@Override
	public boolean isFocusTraversable() {
		return focusTraversable;
	}

	@Override
	public boolean isRightToLeft() {
		// In this class the chain ends false at a root, so a true answer can only come from an
		// override.
		return getParent() instanceof BaseFigure && ((BaseFigure) getParent()).isRightToLeft();
	}

	/**
	 * The figure whose tool tip applies below it; figures here carry none.
	 */
	public Object getEventHandler() {
		return null;
	}

	/* input =============================================================== */

	@Override
	public void handleFocusGained(Pair pair) {
	}

	@Override
	public void handleFocusLost(Pair pair) {
	}

	@Override
	public void handleKeyPressed(KeyboardEvent event) {
	}

	@Override
	public void handleKeyReleased(KeyboardEvent event) {
	}

	@Override
	public void handleMousePressed(FigureMouseEvent event) {
	}

	@Override
	public void handleMouseReleased(FigureMouseEvent event) {
	}

	@Override
	public void handleMouseClicked(FigureMouseEvent event) {
	}

	@Override
	public void handleMouseDragged(FigureMouseEvent event) {
	}

	@Override
	public void handleMouseMoved(FigureMouseEvent event) {
	}

	@Override
	public void handleMouseEntered(FigureMouseEvent event) {
	}

	@Override
	public void handleMouseExited(FigureMouseEvent event) {
	}
}
