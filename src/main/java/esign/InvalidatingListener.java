/*
 * Bridges invalidation events to a bounds tracker: whichever component is reported, the tracker
 * given at construction is the one invalidated.
 */
package esign;

final class InvalidatingListener implements
		InvalidateListener {

	InvalidatingListener(BoundsTracker tabSpace) {
		this.component = tabSpace;
	}

	@Override
	final public void onInvalidated(ViewComponent table) {
		component.invalidate();
	}

	private BoundsTracker component;
}
