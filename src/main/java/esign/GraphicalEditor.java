package esign;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JPanel;

/**
 * An edit part that acts as the root of a diagram.
 */
public final class GraphicalEditor extends AbstractPatternView {
    protected EditorPanel diagram;
    private ZoomModel zoomModel;
    private ActionHandler commandStack = new ActionHandler(this);
    protected Runnable refreshTask;

    public GraphicalEditor() {
        new ArrayList();
        setController(new ModelDiagramPart());

        setView(new JPanel());
    }

    public final void setDiagram(EditorPanel diagram) {
        // Requires a controller that is a NodeAdapter; its node becomes the grid painter's only
        // node.
        this.diagram = diagram;
        getGridPainter().setPreRenderHooks(new DrawableNode[]{
                ((NodeAdapter) getController()).getNode()
        });
    }

    public final GridPainter getGridPainter() {
        // Valid only after setDiagram.
        return diagram.photoModel.getGridPainter();
    }

    @Override
    public final Component createComponent(Container container) {
        // Always throws; this editor builds no component.
        throw new RuntimeException("not implemented");
    }

    /**
     * Not supported by this editor; always returns null.
     */
    @Override
    public final EditPart findItemAt(IntPoint target, Collection list, ItemFilter filter) {
        return null;
    }

    public final void setZoomModel(ZoomModel model) {
        zoomModel = model;
    }

    /**
     * Returns the zoom factor of the zoom model, capped at 1.
     *
     * @return the zoom factor
     */
    public final double getZoom() {
        // Zooming in is capped: 2.0 gives 1, 0.5 stays 0.5, and no zoom model gives 1.
        double zoom = zoomModel != null ? zoomModel.getScale() : 1;

        if (zoom > 1) {
            zoom = 1;
        }
        return zoom;
    }

    public final int getSnapDistance() {
        return diagram.opacityValue;
    }

    public final boolean isGridEnabled() {
        return diagram.automaticInstallationButton.isSelected();
    }

    /**
     * Schedules a refresh task for the editor. If there is already a refresh task scheduled,
     * the request is ignored.
     * <p>
     * The task runs on the UI/Event-Dispatching thread.
     * </p>
     */
    public final void scheduleRefresh() {
        // Requests coalesce: while refreshTask is set, further calls add nothing to the event
        // queue.
        if (refreshTask != null) {
            return;
        }
        refreshTask = new DeferredResetTask(this);
        EventQueue.invokeLater(refreshTask);
    }

/* EditPart methods ====================================================================== */

    /**
     * Refreshes all descendants of the given part.
     */
    public final void selectAll(ChildListView e) {
        propagateRefresh(e, e);
    }

    /**
     * Refreshes the visuals of all children of all edit parts.
     */
    public final void refreshAll() {
        propagateRefresh(getController(), null);
    }

    /**
     * Recursively refreshes the children of the given EditPart.
     */
    private void propagateRefresh(EditPart part, ChildListView specificEditPart) {
        // Depth-first: each child is refreshed before its own children, and every child must be an
        // EditPart.
        List children = part.getChildren();
        for (int i = 0; i < children.size(); i++) {
            Object p = children.get(i);
            if (p instanceof Refreshable) {
                ((Refreshable) p).refreshVisualsOnly();
            }
            propagateRefresh((EditPart) p, specificEditPart);
        }
    }

/* Commands ======================================================== */

    /**
     * Passes a command to the command stack.
     */
    public final void addCommand(ShapeNode command) {
        commandStack.handle(command);
    }

    public final ActionHandler getCommandStack() {
        return commandStack;
    }

    public final void setCommandStack(ActionHandler commandStack) {
        this.commandStack = commandStack;
    }
}
