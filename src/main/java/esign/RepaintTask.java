package esign;

/**
 * Runs the pending work of an AbstractTool.
 */
final class RepaintTask implements Runnable {

	RepaintTask(AbstractTool absTool) {
		_tool = absTool;
	}

	@Override
	public final void run() {
		// Does nothing while pendingUpdate is null.
		if (_tool.pendingRequest != null)
			_tool.handlePending();
	}

	/**
	 * Tool whose pending work is run
	 */
	private AbstractTool _tool;

}
