/*
 * Sizes a visited element to its preferred size and centres it on the anchor point from
 * computeAnchorPoint. The anchor flags can then shift it by half its width or height.
 */
package esign;

public abstract class AnchoredLayout implements ElementVisitor {
	// bits 1/4 shift the element up/down, 8/16 shift it left/right; 2 keeps it centred
	private int anchorFlags = 2;
	protected abstract IntPoint computeAnchorPoint();
	@Override
	public final void visit(ViewComponent element) {
		IntDimension size = element.getPreferredSize();
		IntPoint anchor = computeAnchorPoint();
		element.translateToRelative(anchor);
		IntRectangle rect = new IntRectangle(anchor, size);
		rect.x -= rect.width / 2;
		rect.y -= rect.height / 2;
		int dx = 0;
		int dy = 0;
		int flags = anchorFlags;
		if ((flags & 1) != 0) {
			dy = -1;
		} else if ((flags & 4) != 0) {
			dy = 1;
		}
		if ((flags & 8) != 0) {
			dx = -1;
		} else if ((flags & 0x10) != 0) {
			dx = 1;
		}
		// With width 40 and dx -1, x first drops by 20 to centre the element and then by 20 more,
		// so its right edge lands on the anchor.
		rect.x += dx * (rect.width / 2);
		rect.y += dy * (rect.height / 2);
		element.setBounds(rect);
	}
}
