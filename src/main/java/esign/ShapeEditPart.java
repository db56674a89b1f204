/*
 * getFigure returns the part itself, createChildPart always yields the no-op command, and the
 * figure and child-refresh hooks do nothing. setParentNode keeps at most one child: the old child
 * is removed before the new one is added at index 0. setLayout swaps the command builder,
 * unregistering before the old one is replaced and registering once a non-null one is set.
 */
package esign;

/**
 * Edit part that serves as its own model node and holds a single child.
 */
public class ShapeEditPart extends ModelContainer implements ModelNode {
	private EditPart parentNode;
	private PatternView source;

	@Override
	protected final void createFigure() {
	}

	@Override
	protected ViewComponent createModel() {
		BaseFigure modelElement = new BaseFigure();
		modelElement.setTileProvider(new ChildrenTransformer());
		return modelElement;
	}

	@Override
	public final EditCommand createChildPart(EditRequest request) {
		return NoOpCommand.NOOP;
	}

	@Override
	public final EditPart getParentNode() {
		return parentNode;
	}

	@Override
	public final ModelNode getFigure() {
		return this;
	}

	@Override
	public final PatternView getCommandBuilder() {
		return source;
	}

	@Override
	protected final void refreshChildren() {
	}

	@Override
	public final void setParentNode(EditPart parent) {
		// Returning early for the same instance keeps the child from being removed and added
		// again.
		if (parentNode == parent)
			return;
		if (parentNode != null)
			removeChild(parentNode);
		parentNode = parent;
		if (parentNode != null)
			addChild(parentNode, 0);
	}

	@Override
	public final void setLayout(PatternView topGraphicalEditPart) {
		if (source == topGraphicalEditPart)
			return;
		if (source != null)
			unregister();
		source = topGraphicalEditPart;
		if (source != null)
			register();
	}
}
