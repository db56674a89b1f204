package esign;

/**
 * <code>DragTracker</code> is a <code>ToolHandler</code> that can be refreshed.
 * 
 */
public interface DragTracker extends ToolHandler {

	/**
	 * Refreshes this object.
	 */
	public void refresh();
}
