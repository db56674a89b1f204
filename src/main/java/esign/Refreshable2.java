package esign;

/**
 * <code>Refreshable2</code> is a <code>ToolHandler</code> that can be refreshed.
 * 
 */
public interface Refreshable2 extends ToolHandler {

	/**
	 * Refreshes this object.
	 */
	public void refresh();
}
