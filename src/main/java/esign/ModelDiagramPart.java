/*
 * Node that holds one content part as its child at index 0 and registers itself with a
 * PatternView. It returns itself as its figure, creates no figure, refreshes no children and
 * answers child requests with a no-op command.
 */
package esign;

public final class ModelDiagramPart extends NodeAdapter implements ModelNode {
	private EditPart contentModel;
	private PatternView rootModel;
	
	@Override
	protected final void createFigure() {
	}
	
	@Override
	protected final DrawableNode createNode() {
		return new StipplePolygonState();
	}
	
	@Override
	public final EditCommand createChildPart(EditRequest child) {
		return NoOpCommand.NOOP;
	}
	
	@Override
	public final EditPart getParentNode() {
		return contentModel;
	}
	
	@Override
	public final ModelNode getFigure() {
		return this;
	}
	
	@Override
	public final PatternView getCommandBuilder() {
		return rootModel;
	}
	
	@Override
	protected final void refreshChildren() {
	}
	
	@Override
	public final void setParentNode(EditPart model) {
		// Setting the same part again changes nothing. Otherwise the old part is removed first, so
		// at most one child is held.
		if (this.contentModel == model)
			return;
		if (this.contentModel != null)
			removeChild(this.contentModel);
		this.contentModel = model;
		if (this.contentModel != null)
			addChild(this.contentModel, 0);
	}
	
	@Override
	public final void setLayout(PatternView viewer) {
		if (this.rootModel == viewer)
			return;
		if (this.rootModel != null)
			unregister();
		this.rootModel = viewer;
		if (this.rootModel != null)
			register();
	}
}
