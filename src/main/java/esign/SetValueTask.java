package esign;

/**
 * Passes a value to its target when run.
 */
final class SetValueTask implements Runnable {
	private ValueTarget target;
	private double value;

	/**
	 * Captures the target and value so the call can be handed to any Runnable executor.
	 */
	SetValueTask(ValueTarget target, double value) {
		this.target = target;
		this.value = value;
	}

	/**
	 * {@inheritDoc}
	 */
	public final void run() {
		target.applyValue(this.value);
	}
}
