/*
 * getTile returns a size computed through getPreview and reuses it until the width or height hint
 * changes on a sensitive axis, or until invalidate is called. getPreview keeps its own pair of
 * last hints, drops the inherited cachedShape when they change, and then defers to the superclass.
 * Subclasses can make an axis insensitive, so hint changes on it reset neither cache.
 */
package esign;

/**
 * A shape that also caches its own computed size.
 */
public abstract class SizeCachingFigure extends CachedShape {

	private IntDimension cachedSize = null;
	/**
	 * -1 means no hint seen yet, so the first call with any other hint counts as a change.
	 */
	private IntDimension lastSize = new IntDimension(-1, -1);
	private IntDimension requestedSize = new IntDimension(-1, -1);

	protected IntDimension computeSize(ViewComponent element, int wHint, int hHint) {
		return getPreview(element, wHint, hHint);
	}

	@Override
	public final IntDimension getTile(ViewComponent element, int wHint, int hHint) {

		// The non-short-circuit | evaluates both tests; for example, stored hints (100,-1), new
		// hints (120,-1) and a width-sensitive element give a change, so the size is recomputed.
		boolean changed = (requestedSize.width != wHint && widthSensitive(element)) | (requestedSize.height != hHint && heightSensitive(element));

		if (changed) {
			cachedSize = null;
			requestedSize.width = wHint;
			requestedSize.height = hHint;
		}

		if (cachedSize == null) {
			cachedSize = computeSize(element, wHint, hHint);
		}
		
		return cachedSize;
	}

	@Override
	public final IntDimension getPreview(ViewComponent element, int wHint, int hHint) {

		boolean changed = (lastSize.width != wHint && widthSensitive(element)) | (lastSize.height != hHint && heightSensitive(element));

		if (changed) {
			cachedShape = null;
			lastSize.width = wHint;
			lastSize.height = hHint;
		}

		return super.getPreview(element, wHint, hHint);
	}

	@Override
	public final void invalidate() {
		// Only the size cache is dropped here; the stored hints stay, and the superclass clears
		// its own state.
		cachedSize = null;
		super.invalidate();
	}

	protected boolean widthSensitive(ViewComponent element) {
		return true;
	}

	protected boolean heightSensitive(ViewComponent element) {
		return true;
	}

}
