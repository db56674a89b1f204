package esign;

/**
 * The policy of a curve part that starts a new curve in the shape where the path tool asks for
 * one ("create curve").
 */
public final class CurveTool extends Tool {

	@Override
	public EditCommand getHandle(EditRequest request) {
		if (!"create curve".equals(request.getType()))
			return null;
		IntPoint point = new IntPoint(((LayerEntry) request).getOrigin());
		((ElementContainer) getParent()).getOwner().translateToRelative(point);
		AddItemCommand command = new AddItemCommand();
		command.setList((CurveEditor) getParent().getModel());
		command.setItem(new Vector2d(point.x, point.y));
		return command;
	}

	@Override
	public boolean accepts(EditRequest request) {
		return "create curve".equals(request.getType());
	}
}
