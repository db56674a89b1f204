package esign;

/**
 * Refreshed by a CommandStack after each execute, undo, redo, flush and save mark.
 */
public interface CommandStackListener {
	/**
	 * Refreshes the contents of this part.
	 */
	void refresh();
}
