/*
 * Abstract edit part that creates its DrawableNode lazily and reuses it. It keeps two structures
 * in step with registration and child changes: the command builder's children map, keyed by that
 * node, and the node's own children list.
 */
package esign;

public abstract class NodeAdapter extends AbstractEditPart {
	private DrawableNode node;

	protected abstract DrawableNode createNode();

	@Override
	public final DragTracker getDragTracker() {
		return null;
	}

	public final DrawableNode getNode() {
		// After the first call the node is cached, so onRegister and onUnregister use the same map
		// key. If createNode returns null, it is called again next time.
		if (this.node == null) {
			this.node = createNode();
		}
		return this.node;
	}

	@Override
	protected final void onRegister() {
		getCommandBuilder().getChildren().put(getNode(), this);
	}

	@Override
	protected final void addChildVisual(EditPart paramEditPart, int paramInt) {
		// The child edit part is cast to NodeAdapter, so any other EditPart type throws
		// ClassCastException here.
		DrawableNode localAbstractGraphicalCanvasNode1 = ((NodeAdapter) paramEditPart)
				.getNode();
		if ((getNode() instanceof DrawableNode)) {
			DrawableNode localAbstractGraphicalCanvasNode2 = (DrawableNode) getNode();
			// An index of -1 means append. Any other index inserts at that position, and the list
			// may reject it if it is out of range.
			if (paramInt == -1)
				localAbstractGraphicalCanvasNode2.children.add(localAbstractGraphicalCanvasNode1);
			else
				localAbstractGraphicalCanvasNode2.children.add(paramInt,
						localAbstractGraphicalCanvasNode1);
		}
	}

	@Override
	protected final void removeChildVisual(EditPart paramEditPart) {
		DrawableNode localAbstractGraphicalCanvasNode1 = ((NodeAdapter) paramEditPart)
				.getNode();
		if ((getNode() instanceof DrawableNode)) {
			DrawableNode localAbstractGraphicalCanvasNode2 = (DrawableNode) getNode();
			// Removing a child also schedules a refresh through the command builder, cast to
			// GraphicalEditor. Adding a child does not.
			localAbstractGraphicalCanvasNode2.children.remove(localAbstractGraphicalCanvasNode1);
		}

		((GraphicalEditor) getCommandBuilder()).scheduleRefresh();
	}

	@Override
	protected final void onUnregister() {
		getCommandBuilder().getChildren().remove(getNode());
	}
}
