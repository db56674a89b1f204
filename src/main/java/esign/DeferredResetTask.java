package esign;

/**
 * refreshTask is cleared before scheduleRefresh, so no pending task is recorded during that call.
 */
final class DeferredResetTask implements Runnable {
	private GraphicalEditor owner;
	
	DeferredResetTask(GraphicalEditor owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
    	// execute once, then wait for being scheduled again
    	owner.refreshTask = null;
    	owner.diagram.scheduleRender();
    }
}
