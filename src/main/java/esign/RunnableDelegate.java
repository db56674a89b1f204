/*
 * Runnable whose run only calls reset on the manager given at construction.
 */
package esign;

public final class RunnableDelegate implements Runnable {

	private DeferredRepaintManager target;

	public RunnableDelegate(DeferredRepaintManager manager) {
		super();
		target = manager;
	}

	@Override
	public final void run() {
		target.reset();
	}
}
