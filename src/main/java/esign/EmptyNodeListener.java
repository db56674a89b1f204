package esign;

/**
 * Both callbacks do nothing, so subclasses can override just the one they need.
 */
public class EmptyNodeListener implements ModelListener {
	/**
	 * @see esign.ModelListener#modelAdded(EditPart)
	 */
	@Override
	public void modelAdded(EditPart node) {
    }
	/**
	 * @see esign.ModelListener#modelRemoved(EditPart)
	 */
	@Override
	public void modelRemoved(EditPart node) {
    }
}
