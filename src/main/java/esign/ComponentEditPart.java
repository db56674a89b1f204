/*
 * Tree entry for an AbstractModel that listens to the model's property changes only while it is
 * active, and picks its edit policies by parent type. Its label text comes from
 * SelectionTextProvider.
 */
package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ComponentEditPart extends TreeNodeEntry implements PropertyChangeListener {

    public ComponentEditPart(Object model) {
        super(model);
    }

    @Override
    public final void activate() {
        // The isActive guard stops repeated activate calls from adding this listener twice;
        // deactivate uses the mirrored guard, so the listener is removed once.
        if (!isActive()) {
            super.activate();
            ((AbstractModel) getModel()).addPropertyChangeListener(this);
        }
    }

    @Override
    protected void createFigure() {

        // Under a ModelNode parent only a component policy is installed; under any other parent a
        // different component policy and a drag policy are installed.
        if (getParent() instanceof ModelNode) {
            installEditPolicy("ComponentEditPolicy", new ModelRenderer());
        } else {
            installEditPolicy("ComponentEditPolicy", new SurfaceFactory());
            installEditPolicy("PrimaryDrag Policy", new MoveChildrenPolicy());
        }
    }

    @Override
    protected String getText() {
        return SelectionTextProvider.getTypeName(getModel());
    }

    @Override
    public final void deactivate() {
        if (isActive()) {
            super.deactivate();
            ((AbstractModel) getModel()).removePropertyChangeListener(this);
        }
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }

}
