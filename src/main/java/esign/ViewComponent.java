/*
 * Declares the contract for a figure in a tree of view components, covering child management, hit
 * testing by panel coordinates, bounds and sizing, colors, input handling, painting and coordinate
 * translation. The shared constant defaultInstance is built once, during interface initialization,
 * by createDefaultInstance. Implementations are navigated through getParent and getChildren and
 * changed through the add, detachChild and removeChild methods.
 */
package esign;

import java.awt.Color;
import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

public interface ViewComponent {
    /**
     * The default insets instance.
     */

    public static final AutoexposeMargin defaultInstance =
        createDefaultInstance();

    /**
     * Supplies the value of defaultInstance by returning a new ZeroBounds as the AutoexposeMargin.
     */
    static AutoexposeMargin createDefaultInstance() {
        new IntDimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
        new IntDimension(5, 5);
        return new ZeroBounds();
    }

    /**
     * Remove aChild from this figure.
     */
    void detachChild(ViewComponent aChild);

    /**
     * Insert aChild into this figure at the given index.
     */
    void add(ViewComponent aChild, int index);

    /**
     * Set a TreeComponent for this figure.
     */
    void setTreeComponent(BaseTreeComponent aTreeComponent);

    /**
     * Pairs with removeInvalidateListener; registration and removal use the same listener
     * instance.
     */
    void addInvalidateListener(InvalidateListener listener);

    /**
     * Pairs with removeNotify, declared further down.
     */
    void addNotify();

    /**
     * Add a PropertyChangeListener.
     */

    void addPropertyChangeListener(java.lang.String property, PropertyChangeListener listener);

    /**
     * Every method in this group takes a point in integer panel coordinates.
     */
    boolean containsPoint(int x, int y);

    void refresh();

    ViewComponent findFigureAt(int x, int y);

    /**
     * Narrows the lookup at the point with the given SegmentFilter, where findFigureAt has no
     * filter.
     */
    ViewComponent getTargetAt(int x, int y, SegmentFilter tester);

    /**
     * Takes a collection as well as the point, yet returns a single component.
     */
    ViewComponent getTargetsIn(int x, int y, Collection v);

    ViewComponent findChildAt(int x, int y);

    Color getBackgroundColor();

    Paintable getPaintable();

    IntRectangle getBounds();

    List getChildren();

    IntRectangle getPreferredBounds();

    Cursor getCursor();

    Color getForegroundColor();

    AutoexposeMargin getMargin();

    TileProvider getTileProvider();

    /**
     * Takes a width and a height hint, like the two-argument getPreferredSize.
     */
    IntDimension getMinimumSize(int wHint, int hHint);

    ViewComponent getParent();

    IntDimension getSize();

    IntDimension getPreferredSize();

    /**
     * Declared alongside revalidate and validate, which appear later in this interface.
     */
    void invalidate();

    IntDimension getPreferredSize(int wHint,
                                  int hHint);

    AbstractRepaintManager getRenderer();

    /**
     * Both focus handlers receive a Pair rather than a keyboard or mouse event.
     */
    void handleFocusGained(Pair pair);

    void handleFocusLost(Pair pair);

    void handleKeyPressed(KeyboardEvent aKeyEvent);

    void handleKeyReleased(KeyboardEvent aKeyEvent);

    /**
     * Dispatch a mouse event.
     */

    void handleMousePressed(FigureMouseEvent me);

    /**
     * Each mouse handler takes the FigureMouseEvent type used by handleMousePressed.
     */
    void handleMouseReleased(FigureMouseEvent me);

    void handleMouseClicked(FigureMouseEvent me);

    void handleMouseDragged(FigureMouseEvent me);

    void handleMouseMoved(FigureMouseEvent me);

    void handleMouseEntered(FigureMouseEvent me);

    void handleMouseExited(FigureMouseEvent me);

    InputEventHandler getInputHandler();

    boolean intersectsBounds(IntRectangle bounds);

    boolean isEnabled();

    boolean isFocusTraversable();

    boolean isRightToLeft();

    boolean isShowing();

    boolean isVisible();

    void paint(AbstractGraphics graphics);

    /**
     * Remove child from the container
     * @param aChild The child component to be removed
     */

    void removeChild(ViewComponent aChild);

    /**
     * Counterpart of setTreeComponent.
     */
    void removeTreeComponent(BaseTreeComponent aTreeComponent);

    void removeInvalidateListener(InvalidateListener listener);

    void removeNotify();

    /**
     * @param property The name of the property to change notification
     *  from
     * @param listener The PropertyChangeListener to be removed
     * Remove a PropertyChangeListener.
     */

    void removePropertyChangeListener(java.lang.String property, PropertyChangeListener listener);

    void repaint();

    /**
     * Limits the repaint to the rectangle given by origin (x, y), width w and height h.
     */
    void repaint(int x, int y, int w, int h);

    void revalidate();

    void setBackgroundColor(Color newBackgroundColor);

    /**
     * Takes an IntRectangle, the type that getBounds returns.
     */
    void setBounds(IntRectangle r);

    /**
     * Attaches newData to the given child component.
     */
    void setChildData(ViewComponent componentChild, Object newData);

    void setForegroundColor(Color newForegroundColor);

    void setTileProvider(TileProvider newTileProvider);

    void setOpaque(boolean opaque);

    void add(ViewComponent newChild);

    /**
     * Shifts by dx and dy given as integers.
     */
    void translate(int dx, int dy);

    /**
     * All four translate methods take a ViewportListener rather than a point or rectangle.
     */
    void translateFromParent(ViewportListener viewportListener);

    void translateToAbsolute(ViewportListener viewportListener);

    void translateToParent(ViewportListener viewportListener);

    void translateToRelative(ViewportListener viewportListener);
    
    void validate();
    
}
