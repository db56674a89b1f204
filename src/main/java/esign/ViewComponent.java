package esign;

import java.awt.Color;
import java.awt.Cursor;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.List;

/**
 * Contract for a figure in a tree. It covers children, bounds and sizes, painting, input dispatch
 * and listener registration.
 */
public interface ViewComponent {
    /**
     * The default insets instance.
     */

    public static final Insets2 defaultInstance =
        createDefaultInstance();

    /**
     * The two dimensions are created and discarded; only the ZeroBounds instance becomes
     * defaultInstance. It is built once, when the interface is initialized.
     */
    static Insets2 createDefaultInstance() {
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
    void insertChild(ViewComponent aChild, int index);

    /**
     * Set a TreeComponent for this figure.
     */
    void setTreeComponent(BaseTreeComponent aTreeComponent);

    void addInvalidateListener(InvalidateListener listener);

    void addNotify();

    /**
     * Add a PropertyChangeListener.
     */

    void addPropertyChangeListener(java.lang.String property, PropertyChangeListener listener);

    boolean containsPoint(int x, int y);

    void refresh();

    ViewComponent childAt(int x, int y);

    ViewComponent getTargetAt(int x, int y, SegmentFilter tester);

    ViewComponent getTargetsIn(int x, int y, Collection v);

    ViewComponent findChildAt(int x, int y);

    Color getBackgroundColor();

    Paintable getPaintable();

    IntRectangle getBounds();

    List getChildren();

    IntRectangle getPreferredBounds();

    Cursor getCursor();

    Color getForegroundColor();

    Insets2 getInsets();

    TileProvider getTileProvider();

    /**
     * The hints are passed on as given; the shown code sets no range for them.
     */
    IntDimension computePreferredSize(int wHint, int hHint);

    ViewComponent getParent();

    IntDimension getSize();

    IntDimension computeSize(int wHint,
                                  int hHint);

    Renderer2 getRenderer();

    void addPair(Pair pair);

    void removePair(Pair pair);

    void dispatchKeyboard(KeyboardEvent aKeyEvent);

    void dispatchKeyboardRelease(KeyboardEvent aKeyEvent);

    /**
     * Dispatch a mouse event.
     */

    void handleMousePressed(FigureMouseEvent me);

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

    boolean isInteractive();

    boolean isShowing();

    boolean isVisible();

    void paint(AbstractGraphics graphics);

    /**
     * Remove child from the container
     * @param aChild The child component to be removed
     */

    void removeChild(ViewComponent aChild);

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

    void repaint(int x, int y, int w, int h);

    void revalidate();

    void setBackgroundColor(Color newBackgroundColor);

    void setBounds(IntRectangle r);

    void setChildData(ViewComponent componentChild, Object newData);

    void setForegroundColor(Color newForegroundColor);

    void setTileProvider(TileProvider newTileProvider);

    void setOpaque(boolean opaque);

    /**
     * Compare insertChild, which also takes a position.
     */
    void attachChild(ViewComponent newChild);

    void translate(int dx, int dy);

    void addViewportListener(ViewportListener viewportListener);

    void removeViewportListener(ViewportListener viewportListener);

    /**
     * Compare add/removeViewportListener; this pair takes a single listener.
     */
    void setViewportListener(ViewportListener viewportListener);

    void clearViewportListener(ViewportListener viewportListener);
    
    void validate();
    
}
