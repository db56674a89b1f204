/*
 * Undoable removal of a child node from its composite parent. It remembers the child's position so
 * that undo reinserts the child there, and canUndo reports whether the last removal succeeded.
 */
package esign;

public final class NodeDeleteCommand extends EditCommand {
	private final CompositeNode parent;
	private final SceneGraphNode child;
	private int index = -1;
	private boolean undoable;

	public NodeDeleteCommand(CompositeNode parentnode, SceneGraphNode childnode) {
		// Both nodes are required; a null fails at once rather than at execution.
		if (parentnode == null || childnode == null) {
			throw new IllegalArgumentException();
		}
		setLabel("node deletion");
		parent = parentnode;
		child = childnode;
	}

	@Override
	public final boolean canUndo() {
		return undoable;
	}

	@Override
	public final void execute() {
		redo();
	}

	@Override
	public final void redo() {
		// The index is read before removal, since afterwards the child is no longer in the list.
		index = parent.getChildren().indexOf(child);
		undoable = parent.removeChild(child);
	}

	@Override
	public final void undo() {
		parent.addChild(child, index);
	}

}
