/*
 * Edit part for a DrawingShape that treats a shape flagged as ground specially: its figure is set
 * up without the component edit policy, and its label gets a localized ground suffix instead of
 * the shape id.
 */
package esign;

import com.belretra.util.ApplicationConfig;

/**
 * Edit part for a drawing shape; a shape used as the ground loses its
 * component edit policy.
 */
public final class GroundShapeEditPart extends ContainerEditPart {

    GroundShapeEditPart(DrawingShape container) {
        super(container);
    }

    @Override
    protected final void createFigure() {
        super.createFigure();
        if (((DrawingShape) getModel()).isGround()) {
            removeEditPolicy("ComponentEditPolicy");
        }
    }

    @Override
    protected final String getText() {
        String result = super.getText();
        String second = null;
        DrawingShape shape = (DrawingShape) getModel();
        if (shape.isGround()) {
            // The localized text is looked up only when a localisation is loaded; without one a
            // ground shape gets no suffix.
            second = ApplicationConfig.instance.getLocalisation() == null ? null : ApplicationConfig.getLocalizedString("PhotoEditor.GroundShape", true);
        } else {
            if (shape.getId() != null) {
                second = shape.getId();
            }
        }
        if (second != null) {
            // For example, a base text "Shape" and id "s1" give "Shape (s1)"; a non-ground shape
            // without an id keeps the base text.
            result += " (" + second + ")";
        }
        return result;
    }
}
