package esign;

/**
 * Sizes a ViewPort from its margins and, when present, its target; hints passed in are not used by
 * either size method.
 */
public class PageSizeCalculator extends SizeCachingFigure  {

	/**
	 * Returns calculated minimum size. This is the size of the margins.
	 */
	@Override
	protected final IntDimension computeSize(ViewComponent w, int wHint, int hHint) {
		ViewPort f = (ViewPort) w;

		IntDimension size = new IntDimension();

		AutoexposeMargin margin = f.getMargin();

		// The width and height hints play no part: the minimum is always just the margin width and
		// height.
		return size.plus(margin.getWidth(), margin.getHeight());
	}

	/**
	 * Returns calculated layout size. If there is a target,
	 * this method returns the sum of the target's preferred size plus
	 * the margins; otherwise the sum of the margins is returned.
	 */
	@Override
	protected IntDimension computeShape(ViewComponent w, int wHint, int hHint) {
		ViewPort f = (ViewPort) w;

		AutoexposeMargin margin = f.getMargin();
		ViewComponent target = f.getTarget();
		int width = -1, height = -1;
		// Without a target the result equals the minimum size from computeSize.
		if (target == null)
			return new IntDimension(margin.getWidth(), margin.getHeight());
		IntDimension size = target.getMinimumSize(width, height);
		if (width > -1)
			width = Math.max(width, size.width);
		if (height > -1)
			height = Math.max(height, size.height);
		return target.getPreferredSize(width, height).plus(margin.getWidth(), margin.getHeight());
	}

	/**
	 * Neither resizing nor collapsing is offered; the cast only rejects components that are not a
	 * ViewPort.
	 */
	@Override
	protected boolean widthSensitive(ViewComponent c) {
		ViewPort f = (ViewPort) c;
		return false;
	}
	
	@Override
	protected boolean heightSensitive(ViewComponent c) {
		ViewPort f = (ViewPort) c;
		return false;
	}

	@Override
	public void onAttach(ViewComponent comp) {
		ViewPort f = (ViewPort) comp;
		ViewComponent target = f.getTarget();
		if (target == null)
			return;
		ViewPort frame = f;

		// The target is placed at the layout origin shifted back by the frame offset, sized at
		// least as large as the frame and grown to the target's preferred size.
		IntPoint loc = frame.getPreferredBounds().getLocation();
		loc.translateBy(frame.getOffset().negated());
		frame.getPreferredBounds();
		IntDimension size = frame.getPreferredBounds().getSize();
		target.getMinimumSize(-1, -1);
		IntDimension pref = target.getPreferredSize(-1, -1);
		size.height = Math.max(size.height, pref.height);
		size.width = Math.max(size.width, pref.width);
		target.setBounds(new IntRectangle(loc, size));
	}
}
