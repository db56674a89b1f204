/*
 * An edit part for a container model that keeps its child parts in step with the model. activate
 * and deactivate add and remove this part as the model's property listener, each guarded by
 * isActive so the listener is registered at most once. A "childAdded" or "childRemoved" event
 * triggers refreshChildren, which reads the current list through getModelChildren. createFigure
 * installs the edit policies, adding the selection and component policies only when the parent is
 * not a ModelNode. createModel builds the container view with an absolute constraint layout.
 */
package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

public class GraphicalContainerEditPart extends ModelContainer implements PropertyChangeListener {
    // listener for changes in model

    public void activate() {
        // The guard keeps a second activate from adding the listener twice.
        if (!isActive()) {
            super.activate();
            ((AbstractModel) (getModel())).addPropertyChangeListener(this);
        }
    }

    protected void createFigure() {
        installEditPolicy ("LayoutEditPolicy", new NodeEditPartFactory());

        if (!(getParent() instanceof ModelNode)) {
            installEditPolicy ("Selection Feedback", new SelectionHoverPolicy());
            installEditPolicy ("ComponentEditPolicy", new SurfaceFactory());
        }
        installEditPolicy ("ContainerEditPolicy", new OrphanChildrenPolicy());
    }

    protected ViewComponent createModel() {
        ChildBoundsFigure shapeContainer = new ChildBoundsFigure();
        shapeContainer.setTileProvider(new AbsoluteConstraintLayout());
        return shapeContainer;
    }

    public void deactivate() {
        if (isActive()) {
            super.deactivate();
            ((AbstractModel) (getModel())).removePropertyChangeListener(this);
        }
    }

    protected final List getModelChildren() {
        return ((CompositeNode) getModel()).getChildren();
    }

    /**
     * This method is called when a property of the model has changed.
     */
    public void propertyChange(PropertyChangeEvent evt) {

        String prop = evt.getPropertyName();

        // Any other property name is ignored, so changes to a child's own properties do not
        // rebuild the child list.
        if ("childAdded".equals(prop) || "childRemoved".equals(prop))
            refreshChildren();
    }
}
