/*
 * Implements both model callbacks with empty bodies, so a subclass overrides only the
 * notifications it needs.
 */
package esign;

public class EmptyNodeListener implements ModelListener {
	/**
	 * @see esign.ModelListener#childAdded(EditPart)
	 */
	@Override
	public void childAdded(EditPart node) {
    }
	/**
	 * @see esign.ModelListener#selectionStateChanged(EditPart)
	 */
	@Override
	public void selectionStateChanged(EditPart node) {
    }
}
