/*
 * Undoable edit that puts a node into a parent node. Execute and redo make the same addChild call,
 * and undo takes the node out again with removeChild. setNode and setParent must be called before
 * execute, because both fields start null.
 */
package esign;

/**
 * Command to add a scene node; undo removes it again.
 *
 */
public final class AddNodeCommand extends EditCommand {
	
	private SceneGraphNode node;
	private CompositeNode parent;
	private int index = -1;

	public AddNodeCommand() {
		super("add node");
	}

	@Override
	public final void execute() {
		if(index<0) {
			parent.addChild(node,-1);
		} else {
			parent.addChild(node,index);
		}
	}

	@Override
	public final void redo() {
		if(index<0) {
			parent.addChild(node,-1);
		} else {
			parent.addChild(node,index);
		}
	}

	public final void setNode(SceneGraphNode node) {
		this.node = node;
	}

	public final void setParent(CompositeNode parent) {
		this.parent = parent;
	}

	@Override
	public final void undo() {
		parent.removeChild(node);
	}
}
