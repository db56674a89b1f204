package esign;

final class ValidateOnChangeListener implements CommandStackEventListener {
	ValidateOnChangeListener(InteractionTool tool) { owner = tool; }
	/**
	 * Only events sent before a change reach the tool; all others are ignored.
	 */
	public final void handle(DetailEvent de) {
		if (de.isPreChangeEvent()) {
			owner.tryCancel();
		}
	}
	
	private InteractionTool owner;
}
