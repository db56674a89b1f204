package esign;

/**
 * A handle that shows a resize cursor for its index and creates a matching resize
 * tracker.
 */
public final class CursorTool extends Highlight {

	private int cursorKind = 0;


	/**
	 * Creates a new handle for the given container and index.
	 */
	public CursorTool(ElementContainer owner, int index) {
		super();

		setContainer(owner);
		setProxy(new ProxyPart(owner.getOwner(), index));
		setCursor(CursorRegistry.getResizeCursor(index,owner.getOwner().isRightToLeft()));
		// The same index chooses the cursor and the tracker, so the resize matches the cursor
		// shown.
		cursorKind = index;
	} // end CursorTool


	@Override
	protected final DragTracker createCache() {
		// The tracker receives the index the handle was created with.
		return new ResizeTracker(getOwner(),
									cursorKind);
	} // end protected final DragTracker createTracker
	
	
}
