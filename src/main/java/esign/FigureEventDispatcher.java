package esign;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

/**
 * Passes AWT key events to the focused figure and mouse events to the hovered figure, and tracks
 * focus, hover and cursor.
 */
public class FigureEventDispatcher extends InputEventHandler {
    private boolean dragging; //True if currently dragging the mouse
    private ViewComponent view; //Root figure in the scene
    private FocusTraversal traversal = new FocusTraversal();
    private ViewComponent hovered; //The figure currently hovered by the mouse (null if none)
    protected Component control; //Component whose cursor is updated
    private ViewComponent focused; //Currently focused figure
    private ViewComponent pointedFigure; //Figure under the mouse that decides the cursor
    private ViewComponent hoverTarget; //Ancestor of pointedFigure found by updateHoverTarget
    private FigureMouseEvent mouseEvent; //Mouse event
    private Cursor cursor; //The mouse's cursor


    @Override
    public void focusGained(FocusEvent e) {
        //Restore the last focused figure, or pick the next focusable one
        ViewComponent newFocus;
        // root holds the last focused figure; setFocusFigure never sets it to null, so focus comes
        // back to that figure after a focus loss.
        if ((newFocus = focusState().root) == null)
            newFocus = focusState().getNextFocusable(view, focused);
        setFocusFigure(newFocus);
    }

    @Override
    public void focusLost(FocusEvent event) {
        // Clears focused only; focusState().root keeps the old figure for focusGained.
        setFocusFigure((ViewComponent)null);
    }

    @Override
    public void keyPressed(KeyEvent event) {
        if (focused != null) {
            KeyboardEvent keyEv = new KeyboardEvent(this, focused, event);
            focused.handleKeyPressed(keyEv);
        }

    }

    @Override
    public void keyReleased(KeyEvent event) {
        if (focused != null) {
            KeyboardEvent keyEv = new KeyboardEvent(this, focused, event);
            focused.handleKeyReleased(keyEv);
        }

    }

    @Override
    public void mouseDoubleClicked(MouseEvent event) {
        //Update the hovered figure (based on location/position of the mouse)
        updateHover(event);
        // updateHover leaves mouseEvent non-null and aimed at hovered whenever hovered is
        // non-null.
        if (hovered != null)
            hovered.handleMouseClicked(mouseEvent);
    }

    @Override
    public void mouseEntered(MouseEvent event) {
        //Update the hovered figure
        updateHover(event);
    }

    @Override
    public void mouseExited(MouseEvent event) {
        // Cleared so the next updateHoverTarget climbs the figure tree again.
        hoverTarget = null;
        //Let the last hovered know that we left it...
        if (hovered != null) {
            mouseEvent = new FigureMouseEvent(event.getX(), event.getY(), this, hovered, event.getButton(), event.getModifiersEx());
            hovered.handleMouseExited(mouseEvent);
            // dragging must be false again before the next entry, or updateHover would keep
            // sending events to a figure that is already gone.
            dragging = false;
            hovered = null;
        }
    }

    @Override
    public void mousePressed(MouseEvent event) {
        //Update the hovered figure
        updateHover(event);
        if (hovered != null)
            hovered.handleMousePressed(mouseEvent);
    }

    @Override
    public void mouseMoved(MouseEvent event) {
        //Update hovered
        updateHover(event);
        if (hovered != null)
            hovered.handleMouseMoved(mouseEvent);
    }

    @Override
    public void mouseDragged(MouseEvent event) {
        //Update hovered
        updateHover(event);
        if (hovered != null)
            hovered.handleMouseDragged(mouseEvent);
    }

    @Override
    public void mouseReleased(MouseEvent event) {
        updateHover(event);
        if (hovered != null)
            hovered.handleMouseReleased(mouseEvent);
        // Ends any drag, then recomputes hover so the figure now under the mouse gets its
        // mouseEntered.
        dragging = false;
        updateHover(event);
    }

    protected final FigureMouseEvent getMouseEvent() {
        return mouseEvent;
    }

    private FocusTraversal focusState() {
        // Rebuilt on demand so callers never see null.
        if (traversal == null)
            traversal = new FocusTraversal();
        return traversal;
    }

    public final boolean isDragging() {
        return dragging;
    }

    private void updateHover(MouseEvent mouseEvent1) {
        // Reset first so a stale event is never passed on when nothing is hovered.
        mouseEvent = null;
        //Figure out what was it that the mouse hovered against
        updateHoverTarget(mouseEvent1);
        int mouseModifiers = mouseEvent1.getModifiersEx();
        // While dragging, hovered is kept as it is and gets no mouseEntered or mouseExited.
        if (dragging) {
            //While dragging, events keep going to the hovered figure
            if (hovered != null)
                mouseEvent = new FigureMouseEvent(mouseEvent1.getX(), mouseEvent1.getY(), this, hovered, mouseEvent1.getButton(), mouseModifiers);
        } else {
            ViewComponent hoveredFigure = view.findChildAt(mouseEvent1.getX(), mouseEvent1.getY());
            //Same figure as before: just build the event for it
            if (hoveredFigure == hovered) {
                if (hovered != null)
                    mouseEvent = new FigureMouseEvent(mouseEvent1.getX(), mouseEvent1.getY(), this, hovered, mouseEvent1.getButton(), mouseModifiers);
                return;
            }
            //Tell the previously hovered figure that the mouse left it
            if (hovered != null) {
                // The old figure gets its exit before hovered changes, so mouseExited and
                // mouseEntered go out in that order.
                mouseEvent = new FigureMouseEvent(mouseEvent1.getX(), mouseEvent1.getY(), this, hovered, mouseEvent1.getButton(), mouseModifiers);
                hovered.handleMouseExited(mouseEvent);
            }
            hovered = hoveredFigure;
            //Tell the new figure that the mouse entered it
            if (hovered != null) {
                mouseEvent = new FigureMouseEvent(mouseEvent1.getX(), mouseEvent1.getY(), this, hovered, mouseEvent1.getButton(), mouseModifiers);
                hovered.handleMouseEntered(mouseEvent);
            }
        }
    }

    /**
     * Drops every reference this tool holds to the given figure.
     * @param parent
     */
    @Override
    public final void forgetFigure(ViewComponent parent) {
        // Any field that points to this figure is cleared.
        if (focused == parent)
            setFocusFigure((ViewComponent)null);
        if (hovered == parent)
            hovered = null;
        if (pointedFigure == parent)
            pointedFigure = null;
        if (hoverTarget == parent)
            hoverTarget = null;
        // Cleared even when it holds a different figure.
        focusState().root = null;
    }

    /**
     * Sets the component whose cursor is updated; it can be set only once.
     * @param component
     */
    @Override
    public final void attach(Component component) {
        // Passing the same component again does nothing; any other component after the first one
        // throws.
        if (component == control) {
            return;
        } else if (control != null) {
            throw new RuntimeException("Can not set control again once it has been set");
        } else {
            control = component;
        }
    }

    /**
     * Sets the cursor and passes it on to the control, if any.
     *
     * @param newCursor
     */
    protected void setCursor(Cursor newCursor) {
        if ((newCursor == null) && (cursor == null))
            return;
        // Returns only when the same instance is passed again. A distinct but equal Cursor is
        // still applied, and a null here with a non-null cursor skips equals.
        if ((newCursor == cursor) && (newCursor.equals(cursor)))
            return;
        cursor = newCursor;
        if (control != null)
            control.setCursor(cursor);
    }

    /**
     * Moves the focus to the given figure and notifies the old and new one.
     * @param focusFigure
     */
    protected final void setFocusFigure(ViewComponent focusFigure) {
        if (focusFigure == focused)
            return;
        Pair focusPair = new Pair(focused, focusFigure);
        ViewComponent focusedFigure = focused;
        // focused already holds the new figure when the old one gets focusLost.
        focused = focusFigure;
        if (focusedFigure != null)
            focusedFigure.handleFocusLost(focusPair);
        // root changes only for a non-null figure, so clearing focus keeps the last figure.
        if (focusFigure != null)
            focusState().root = focusFigure;
        if (focused != null)
            focused.handleFocusGained(focusPair);
    }

    /**
     * Sets the root figure of the scene.
     * @param view
     */
    @Override
    public final void setRoot(ViewComponent view) {
        // This must be set before mouse events arrive, because updateHover and updateHoverTarget
        // dereference view.
        this.view = view;
    }

    /**
     * Takes the cursor from the figure under the mouse.
     */
    @Override
    protected final void updateCursor() {
        Cursor cur = null;
        // With no figure under the mouse, setCursor(null) is passed on.
        if (pointedFigure != null)
            cur = pointedFigure.getCursor();
        setCursor(cur);
    }

    /**
     * Updates the figure under the mouse and its hover target.
     * @param event
     */
    protected final void updateHoverTarget(MouseEvent event) {
        // While dragging, pointedFigure and hoverTarget stay as they are.
        if (dragging)
            return;
        ViewComponent target = view.findFigureAt(event.getX(), event.getY());
        if (pointedFigure != target) {
            pointedFigure = target;
            // The cursor is refreshed only when the pointed figure changes.
            updateCursor();
        }
        if (pointedFigure != hoverTarget) {
            if (pointedFigure != null) {
                boolean rootFound = false;
                // pointedFigure must be a BaseFigure, or this cast throws ClassCastException.
                BaseFigure curFigure = (BaseFigure)pointedFigure;
                //Climb to the first ancestor with a handler, or to the top
                while (!rootFound && (curFigure.getParent() != null))
                    if (curFigure.getEventHandler() != null)
                        rootFound = true;
                    else
                        curFigure = (BaseFigure)curFigure.getParent();

                // This is pointedFigure itself if it has a handler, otherwise its nearest ancestor
                // that has one. If none has a handler, it is the top figure, which has no parent.
                hoverTarget = curFigure;
            } else {
                hoverTarget = null;
            }
        }
    }
}
