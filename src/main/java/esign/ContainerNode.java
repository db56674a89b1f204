package esign;

public final class ContainerNode extends AbstractEditPart implements
		ModelNode, ModelHolder {
	
	private NamedTreeNode model;
	private PatternView view;
	private ModelHolder child;
	
	/**
	 * @param child2
	 * @param index
	 */
	@Override
	protected final void addChildVisual(EditPart child2, int index) {
		// The child must be a ModelHolder, and it receives this node's model.
		ModelHolder child3 = (ModelHolder) child2;
		child3.setModel(model);
	}
	
	@Override
	protected final void createFigure() {
	}
	
	/**
	 * @return the edit command
	 */
	@Override
	public final EditCommand createChildPart(EditRequest data) {
		return NoOpCommand.NOOP;
	}
	
	/**
	 * @return the parent edit part
	 */
	@Override
	public final EditPart getParentNode() {
		// The parent part is the field named child.
		return child;
	}
	
	/**
	 * @return the drag tracker
	 */
	@Override
	public final DragTracker getDragTracker() {
		return null;
	}
	
	/**
	 * @return the model node
	 */
	@Override
	public final ModelNode getFigure() {
		return this;
	}
	
	/**
	 * @return the command builder view component
	 */
	@Override
	public final PatternView getCommandBuilder() {
		return view;
	}
	
	/**
	 * @return the model holder
	 */
	@Override
	public final NamedTreeNode getTreeNode() {
		return model;
	}
	
	@Override
	protected final void refreshChildren() {
	}
	
	/**
	 * @param child2
	 */
	@Override
	protected final void removeChildVisual(EditPart child2) {
		ModelHolder child3 = (ModelHolder) child2;
		// The cast selects the NamedTreeNode overload for null.
		child3.setModel((NamedTreeNode) null);
	}
	
	/**
	 * @param parent
	 */
	@Override
	public final void setParentNode(EditPart parent) {
		// On re-parenting, the model's children are cleared before the old holder is removed.
		if (child != null) {
			if (model != null) {
				model.removeAllChildren();
			}
			removeChild(child);
		}
		child = (ModelHolder) parent;
		if (child != null) {
			addChild(child, -1);
		}
	}

	/**
	 * @param view
	 */
	@Override
	public final void setLayout(PatternView view) {
		this.view = view;
	}
	
	/**
	 * @param model2
	 */
	@Override
	public final void setModel(NamedTreeNode model2) {
		// The new model is pushed on to the attached holder, if there is one.
		this.model = model2;
		if (child != null) {
			child.setModel(model2);
		}
	}
	
}
