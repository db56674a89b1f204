package esign;

final class ValidateOnChangeListener implements Handler2 {
	ValidateOnChangeListener(InteractionTool tool) { owner = tool; }
	/**
	 * Only events with the option set reach the tool; all others are ignored.
	 */
	public final void handle(DetailEvent de) {
		if (de.isPreChangeEvent()) {
			owner.tryCancel();
		}
	}
	
	private InteractionTool owner;
}
