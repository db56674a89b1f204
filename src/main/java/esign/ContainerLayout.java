/*
 * Edit policy that turns move, add, resize and align requests into compound commands by mapping
 * each child's bounds into the diagram model's local coordinates. Both the add path and layoutAll
 * walk the request's objects and take each owner's bounds to absolute coordinates. They then apply
 * the request's transform, translate into the diagram model's relative coordinates and subtract
 * the context origin. Subclasses turn the results into constraints through toResult and
 * toResultBounds and override createChild or createChildWith, which return null here.
 */
package esign;

import java.util.List;

public abstract class ContainerLayout extends ContainerEditPolicy {
	protected EditCommand createChild(EditPart editPart_, Object obj) {
		return null;
	}
	protected EditCommand createChildWith(SceneNode node_,EditPart editPart_, Object obj) {
	    return null;
	}
	@Override
	protected Tool createPrimaryDragPolicy(EditPart editPart_) {
		return new ResizeController();
	}
	@Override
	protected final EditCommand createAddCommand(EditRequest valueHolder_){
		final SceneNode node = (SceneNode) valueHolder_;
		List list = node.getObjects();
		CompoundCommand cc= new CompoundCommand();
		for(int i=0;i<list.size();i++){
			
			ElementContainer child = (ElementContainer)list.get(i);
			IntRectangle newBounds = child.getOwner().getBounds().copy();
			child.getOwner().translateToAbsolute(newBounds);
			newBounds = node.transform(newBounds);
			getDiagramModel().translateToRelative(newBounds);
			getDiagramModel().translateFromParent(newBounds);
			newBounds.moveBy(getContext().negated());
			Object obj1 = toResultBounds(newBounds);
			cc.add(createChild(child, obj1));
		}
		return cc.simplify();
	}
	@Override
	public final EditCommand getHandle(EditRequest valueHolder_) {
        // Resize and align requests are routed to layoutAll by their type string; any other type
        // falls through to the parent policy.
        if ("resize children".equals(valueHolder_.getType()))
            return layoutAll((SceneNode)valueHolder_);
        if ("align children".equals(valueHolder_.getType())) {
            AlignmentConstraint alignmentConstraint_ = (AlignmentConstraint)valueHolder_;
            return this.layoutAll(alignmentConstraint_);
        }
        return super.getHandle(valueHolder_);
    }
	
	protected Object createChildFor(SceneNode container, ElementContainer part){
		IntRectangle originBounds = part.getOwner().getBounds();
		BoxRect boxRect = new BoxRect(originBounds);
		part.getOwner().translateToAbsolute(boxRect);
		IntRectangle boxRect2 = container.transform(boxRect);
		// Unlike createAddCommand, this writes the transformed absolute rectangle back to the
		// child's owner before the rectangle is made relative.
		part.getOwner().setBounds(boxRect2);
		getDiagramModel().translateToRelative(boxRect2);
		getDiagramModel().translateFromParent(boxRect2);
		boxRect2.moveBy(getContext().negated());
		Object obj = toResultBounds(boxRect2);
		return obj;
	}
	protected abstract Object toResult(IntPoint point_);
	protected abstract Object toResultBounds(IntRectangle bounds_);
	protected final Object getConstraintFor(CreateChildAction createChildAction_) {
		ViewComponent viewC_ = this.getDiagramModel();
		IntPoint target = createChildAction_.getItem().copy();
		IntDimension size = createChildAction_.getPolicy();
		viewC_.translateToRelative(target);
        viewC_.translateFromParent(target);
        target.translateBy(getContext().negated());
        // A non-empty size yields a bounds constraint, with the size translated the same way as
        // the point; otherwise only the location is converted.
        if (size != null && !size.isEmpty()) {
			IntDimension copySize = size.copy();
            viewC_.translateToRelative(copySize);
			viewC_.translateFromParent(copySize);
			return toResultBounds(new IntRectangle(target,copySize));
        }
        return toResult(target);
    }
	private EditCommand layoutAll(final SceneNode node) {
	    CompoundCommand cc = new CompoundCommand();
	    List list = node.getObjects();
	    for (int i = 0; i < list.size(); i++) {
	    	ElementContainer child = (ElementContainer)list.get(i);
	    	Object obj = createChildFor(node,child);
	    	cc.add(createChildWith(node,child,obj));
	    }
	    return cc.simplify();
	}
	@Override
	protected final EditCommand createMoveCommand(EditRequest valueHolder_) {
		// Moves reuse the resize path, so each child gets createChildWith rather than createChild.
		return layoutAll((SceneNode)valueHolder_);
	}
	protected IntPoint getContext(){
		// The client area's origin is the offset, and callers negate it to shift into local coordinates.
		return getDiagramModel().getPreferredBounds().getLocation();
	}
}
