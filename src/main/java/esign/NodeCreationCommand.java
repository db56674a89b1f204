package esign;

/**
 *  A EditCommand to add to and remove from a parent composite.
 *  If a index in the container list is not set, -1 is passed
 *  to the container as index.
 */
public class NodeCreationCommand extends EditCommand {

	/** New node to be added to it's parent composite node. */
	protected SceneGraphNode parent;
	/** Composite node that adds the new child. */
	protected CompositeNode container;
	/** Index on which the new child is added to the composite. */
	private int index = -1;
	
/**
 * Creates a command without node and container.
 */
protected NodeCreationCommand() {}

/**
 * Create a command that will add an augmented node
 * in the container node.
 * @param newNode the node to be added
 * @param container the parent of the node
 */
public NodeCreationCommand(SceneGraphNode newNode, CompositeNode container) {
	this.parent = newNode;
	this.container = container;
	setLabel("node creation");
}

/**
 * The default of -1 is passed unchanged to addChild when no index is set.
 */
public final void setIndex(int index) {
	this.index = index;
}

/**
 * @see esign.EditCommand#canExecute()
 */
@Override
public boolean canExecute() {
	// Both node and container are required. The no-argument constructor leaves them null, so
	// canExecute is false.
	return parent != null && container != null;
}

/**
 * Executes the command by calling redo().
 */
@Override
public void execute() {
	// execute and redo are the same, so a redo after undo re-adds the node at the same index.
	redo();
}
/**
 * Add the node to the container at the set index, or with
 * index -1 if none was set.
 * @see esign.EditCommand#redo()
 */
@Override
public final void redo() {
	this.container.addChild(parent, index);
}

/**
 * Remove this node from the container.
 * @see esign.EditCommand#undo()
 */
@Override
public final void undo() {
	// Removal is by node, not by index.
	this.container.removeChild(parent);
}
}
