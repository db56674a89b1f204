/*
 * Undoable command that moves a child to a new position in its parent's child list and back again.
 */
package esign;

public final class ReorderPartCommand extends EditCommand {

	private SceneGraphNode child;
	private CompositeNode parent;
	private int newIndex;
	private int oldIndex;

	public ReorderPartCommand(SceneGraphNode child, CompositeNode parent, int newIndex) {
		super("reorder part");
		this.child = child;
		this.parent = parent;
		this.newIndex = newIndex;
	}

	@Override
	public final void execute() {
		// The old position is captured on each execute, before the removal, so undo reinserts the
		// child where it was.
		this.oldIndex = this.parent.getChildren().indexOf(this.child);
		this.parent.removeChild(this.child);
		this.parent.addChild(this.child, this.newIndex);
	}

	@Override
	public final void undo() {
		this.parent.removeChild(this.child);
		this.parent.addChild(this.child, this.oldIndex);
	}

}
