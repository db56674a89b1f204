/*
 * A tree component over the given container and visitor, painted by an OutlineRenderer, whose
 * createCache supplies no drag tracker.
 */
package esign;

final class DefaultPatternEditPart extends BaseTreeComponent {

    DefaultPatternEditPart(ChildrenTool tool, ElementContainer container, ElementVisitor visitor) {
        super(container, visitor);
        setPaintable(new OutlineRenderer());
    }

    @Override
    protected final DragTracker createCache() {
        return null;
    }
}
