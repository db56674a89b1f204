package esign;

/**
 * Scrolls the viewport of a root part while the pointer rests near its edge during a drag:
 * detect says whether a point lies in the edge band, step scrolls one step towards it and
 * says whether the step moved the view.
 */
final class ViewportAutoexposeHelper implements AutoexposeHelper {

	private static final int BAND = 18;
	private static final int STEP = 10;

	private final ElementContainer owner;

	ViewportAutoexposeHelper(ElementContainer owner) {
		this.owner = owner;
	}

	private IntRectangle getArea(ViewPort port) {
		IntRectangle rect = port.getPreferredBounds();
		port.translateToParent(rect);
		port.translateToAbsolute(rect);
		return rect;
	}

	@Override
	public boolean detect(IntPoint where) {
		ViewPort port = (ViewPort) owner.getOwner();
		IntRectangle rect = getArea(port);
		return rect.contains(where.x, where.y)
				&& !rect.copy().shrinkBy(BAND, BAND).contains(where.x, where.y);
	}

	@Override
	public boolean step(IntPoint where) {
		ViewPort port = (ViewPort) owner.getOwner();
		IntRectangle rect = getArea(port);
		if (!rect.contains(where.x, where.y))
			return false;
		IntRectangle inner = rect.copy().shrinkBy(BAND, BAND);
		int dx = where.x < inner.x ? -STEP : where.x >= inner.getRight() ? STEP : 0;
		int dy = where.y < inner.y ? -STEP : where.y >= inner.getBottom() ? STEP : 0;
		IntPoint old = port.getOffset();
		port.setOffset(old.x + dx, old.y + dy);
		return !port.getOffset().equals(old);
	}
}
