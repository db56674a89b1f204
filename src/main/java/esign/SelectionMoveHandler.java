/*
 * A visitor that sizes each visited component to the owning tool's feedback layer. It uses the
 * layer's viewport when the layer has one, otherwise the layer's bounds passed through
 * withSizeReduced(-1, -1), converted to absolute coordinates.
 */
package esign;

final class SelectionMoveHandler implements ElementVisitor {
    
    private ChildrenTool owner;

    SelectionMoveHandler(ChildrenTool tool) {
        owner = tool;
    }

    /**
     * Method: visit Fits the given component to the feedback layer's viewport
     * or bounds
     */
    @Override
    public final void visit(ViewComponent w) {
        IntRectangle rect;
        ViewComponent feedback = owner.getFeedbackLayer();
        if (feedback instanceof Viewported) {
            rect = ((Viewported) feedback).getViewport().copy();
        } else {
            rect = owner.getFeedbackLayer().getBounds().withSizeReduced(-1, -1);
        }
        owner.getFeedbackLayer().translateToAbsolute((ViewportListener) rect);
        w.setBounds(rect);
        // The component ends up with the fitted rectangle after grow(5, 5) and growSize(1, 1) are
        // applied.
        w.setBounds(rect.grow(5, 5).growSize(1, 1));
    }
}
