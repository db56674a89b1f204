/*
 * Picks the edit part for a model element by testing its type in a fixed order, then gives the new
 * part the element as its model and returns it.
 */
package esign;

/**
 * Creates the edit parts, drawn as DrawableNodes, for model elements.
 */
public final class DrawableNodePartFactory implements PartFactoryInterface {

	@Override
	public final EditPart createPart(final EditPart parent, final Object modelElement) {
		EditPart edit;
		// The first matching test wins, so an element matching several tests gets the earliest
		// part. Null or an unlisted type throws a RuntimeException naming its class or "null".
		if (modelElement instanceof EmptyItem)
			edit = new ChildListView();
		else if (modelElement instanceof CurveEditor)
			edit = new ShapeNode();
		else if (modelElement instanceof ProfileShape)
			edit = new EllipseOutlineShape();
		else if (modelElement instanceof CurvedShape)
			edit = new TransformedShapeFigure();
		else if (modelElement instanceof DrawingShape)
			edit = new ShapeNode();
		else if (modelElement instanceof ObjectPlane)
			edit = new ObjectPlaneTool();
		else if (modelElement instanceof CompositeNode)
			edit = new ChildListView();
		else
			throw new RuntimeException("Can't create part for model element: "
					+ ((modelElement != null) ? modelElement.getClass().getName() : "null"));

		// Every branch must produce a ChildListView, or this cast fails.
		ChildListView part = (ChildListView) edit;
		// The model is set only after the cast has passed.
		edit.setModel(modelElement);
		return part;
	}
}
