/*
 * Progress monitor whose only state is a cancellation flag: setCanceled stores it and isCanceled
 * reports it back, while the task, naming and work-reporting callbacks do nothing.
 */
package esign;

public final class CancellableProgressMonitor implements ProgressMonitor {
	private boolean cancelled;

	public CancellableProgressMonitor() {
		cancelled = false;
	}

	@Override
	public final void beginTask(String label, int totalWork) {
	}

	@Override
	public final void done() {
	}

	@Override
	public final boolean isCanceled() {
		return cancelled;
	}

	@Override
	public final void internalWorked(double percent) {
	}

	@Override
	public final void setCanceled(boolean newValue) {
		cancelled = newValue;
	}

	@Override
	public final void setTaskName(String name) {
	}

	@Override
	public final void worked(int work) {
	}
}
