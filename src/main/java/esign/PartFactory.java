/*
 * Maps a model object to a new edit part by testing its type in a fixed order, attaches the model
 * and returns the part. An unknown or null model raises a RuntimeException naming the class.
 */
package esign;

public final class PartFactory implements PartFactoryInterface {
    @Override
    public final EditPart createPart(EditPart parentPart, Object model) {
        EditPart part;
        // The first matching instanceof test wins, so a model that matches several types gets the
        // part of the earliest one.
        if (model instanceof EmptyItem) {
            part = new SceneEditPart();
        } else if (model instanceof CurveEditor) {
            part = new CurvesEditor();
        } else if (model instanceof CurvedShape) {
            part = new ShapesEditorPartFactory();
        } else if (model instanceof DrawingShape) {
            part = new DrawingShapeEditPart();
        } else if (model instanceof ObjectPlane) {
            part = new PatternEditPart();
        } else if (model instanceof CompositeNode) {
            part = new GraphicalContainerEditPart();
        } else {
            throw new RuntimeException("Can't create part for model element: " + (model != null ? model.getClass().getName() : "null"));
        }
        // The created part must also be a GraphicalContainerEditPart, since this cast comes before
        // the model is attached.
        GraphicalContainerEditPart containerPart = (GraphicalContainerEditPart) part;
        part.setModel(model);
        return containerPart;
    }
}
