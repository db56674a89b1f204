package esign;

/**
 * Notified when the state of a Viewer changes. Each call gets the change as an ItemTransform.
 */
public interface ViewerListener {
	/** The view mode changed (the mode is the index). */
	void onPress(ItemTransform controller);

	/** The cursor moved. */
	void onRelease(ItemTransform controller);

	/** The cursor was placed. */
	void onReset();

	/** The transform (scale) changed. */
	void onDrag(ItemTransform controller);

	/** The view was resized. */
	void onMove(ItemTransform controller);

	/** The listeners were enabled (index 0) or disabled (index 1). */
	void onHover(ItemTransform controller);

	/** Sent once when the listener is added. */
	void onViewChanged(Viewer source);
}
