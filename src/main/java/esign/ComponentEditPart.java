package esign;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public class ComponentEditPart extends TreeNodeEntry implements PropertyChangeListener {

    public ComponentEditPart(EditPart model) {
        super(model);
    }

    @Override
    public final void activate() {
        if (!isActive()) {
            super.activate();
            ((AbstractModel) getModel()).addPropertyChangeListener(this);
        }
    }

    @Override
    protected void createFigure() {

        if (getParentModel() instanceof ModelNode) {
            installPolicy("ComponentEditPolicy", new ModelRenderer());
        } else {
            installPolicy("ComponentEditPolicy", new SurfaceFactory());
            installPolicy("PrimaryDrag Policy", new MoveChildrenPolicy());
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
