package esign;

/**
 * A part that can be asked to refresh itself.
 */
public interface Refreshable3 {
	/**
	 * Refreshes the contents of this part.
	 */
	void refresh();
}
