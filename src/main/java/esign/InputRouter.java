/*
 * Routes keyboard, mouse and focus events from PatternView displays to one active ToolHandler at a
 * time. The model (a ToolPanel) holds the current tool, and the selection (a PaletteRoot) holds
 * its active tool. setModel, setSelection and reset keep the two in step and pick the handler. A
 * handler switch always deactivates the old handler before the new one is given this router and
 * activated.
 */
package esign;

import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class InputRouter {
    private List listeners;
    private ToolHandler activeHandler;
    ToolPanel model;
    private PaletteRoot selection;
    private CommandStack commandStack;
    private ToolHandler defaultHandler;
    private ValueListener modelListener;

    public InputRouter() {
        listeners = new ArrayList();
        commandStack = new CommandStack();
        // Kept in a field so setModel can detach this same listener instance from a model it
        // replaces.
        modelListener = new OwnerCallback(this);

        // Model and selection are still null here, so reset activates the default handler.
        reset();
    }

    public final void register(PatternView view) {
        // The view is linked back to this router first; a view registered twice is kept only once
        // in the list.
        view.setModel(this);
        if (!listeners.contains(view)) {
            listeners.add(view);
        }
    }

    public final void dispatchFocusGained(FocusEvent e, PatternView display) {
        // Every dispatch method forwards to the active handler and does nothing while none is
        // active.
        if (activeHandler != null)
            activeHandler.onEnter(display);
    }

    public final void dispatchFocusLost(FocusEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.onExit(display);
    }

    public final ToolHandler getActiveHandler() {
        return activeHandler;
    }

    public final CommandStack getCommandStack() {
        return commandStack;
    }

    final ToolHandler getDefaultHandler() {
        // Created on first use and then reused, so each fallback reactivates the same instance.
        if (defaultHandler == null)
            defaultHandler = new SelectionToolHandler();
        return defaultHandler;
    }

    public final ToolPanel getModel() {
        return model;
    }

    public final void dispatchKeyPressed(KeyEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.keyPressed(e, display);
    }

    public final void dispatchKeyReleased(KeyEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.keyReleased(e, display);
    }

    public final void reset() {
        // The current handler is deactivated first, so none stays active while the tool is chosen.
        setActiveHandler(null);
        ToolPanel m = model;
        if (selection != null && m != null) {
            if (selection.getActiveTool() != null) {
                PaletteTool t = selection.getActiveTool();
                // Returns without activating a handler itself; the default handler is set only
                // when the active tool is null or model or selection is missing.
                m.setTool(t);
                return;
            }
            m.setTool(null);
        }
        setActiveHandler(getDefaultHandler());
    }

    public final void dispatchMouseDoubleClicked(MouseEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.mouseDoubleClicked(e, display);
    }

    public final void dispatchMousePressed(MouseEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.mousePressed(e, display);
    }

    public final void dispatchMouseDragged(MouseEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.mouseDragged(e, display);
    }

    public final void dispatchMouseHovered(MouseEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.mouseHovered(e, display);
    }

    public final void dispatchMouseReleased(MouseEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.mouseReleased(e, display);
    }

    public final void setSelection(PaletteRoot newSelection) {
        // Passing the same selection again does nothing: no reset and no handler switch.
        if (selection == newSelection)
            return;
        selection = newSelection;
        if (model != null) {
            // Without a model the selection is only stored; setModel applies it once a model
            // arrives.
            model.setMode(selection);
            reset();
        }
    }

    public final void setModel(ToolPanel newModel) {
        if (newModel == model)
            return;
        if (model != null)
            model.removeListener(modelListener);
        model = newModel;
        if (model != null) {
            model.addListener(modelListener);
            // With a null model or no selection yet, the current handler is left as it is.
            if (selection != null) {
                model.setMode(selection);
                reset();
                return;
            }
        }
    }

    public void setActiveHandler(ToolHandler newActiveHandler) {
        if (activeHandler != null)
            activeHandler.deactivate();
        activeHandler = newActiveHandler;
        if (activeHandler != null) {
            // The handler gets the router before activate runs, so activation can already use it.
            activeHandler.setSelection(this);
            activeHandler.activate();
        }
    }

    public final void dispatchMouseEntered(MouseEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.mouseEntered(e, display);
    }

    public final void dispatchMouseExited(MouseEvent e, PatternView display) {
        if (activeHandler != null)
            activeHandler.mouseExited(e, display);
    }

    /**
     * The active handler takes the wheel; null while none is active.
     */
    public final MouseWheelHandler getWheelHandler() {
        // The handler is read once, so the returned reference stays bound to it even after
        // setActiveHandler switches handlers.
        final ToolHandler handler = activeHandler;
        return handler == null ? null : handler::mouseWheelMoved;
    }

    final void routeChange() {
        onModelChanged(this);
    }

    // Activates the handler of the model's current tool, or the default handler if there is none.
    static void onModelChanged(InputRouter owner) {
        ToolPanel m = owner.model;
        if (m != null) {
            PaletteTool tool = m.getTool();
            if (tool != null) {
                // Each change to a model with a tool creates a fresh editor from that tool.
                owner.setActiveHandler(tool.createEditor());
                return;
            }
            owner.setActiveHandler(owner.getDefaultHandler());
        }
    }
}
