package esign;

/**
 * Forwards every call to the delegate; subclasses can override the non-final methods, while
 * cancellation is final and always reflects the delegate.
 */
public abstract class ProgressMonitorWrapper implements ProgressMonitor {
    /**
     * The progress monitor that this monitor delegates to.
     */
    private ProgressMonitor delegate;

    /**
     * Creates a new wrapper based on the given monitor.
     *
     * @param monitor the progress monitor
     */
    protected ProgressMonitorWrapper(ProgressMonitor monitor) {
        super();
        // Rejecting null here is what lets getDelegate promise a non-null result and every forward
        // reach a real monitor.
        if (monitor == null) {
            throw new NullPointerException(
                    "Wrapped ProgressMonitor must not be null"); //$NON-NLS-1$
        }
        delegate = monitor;
    }

    @Override
    public void beginTask(String name, int totalWork) {
        delegate.beginTask(name, totalWork);
    }

    @Override
    public void done() {
        delegate.done();
    }

    /**
     * Returns the monitor this monitor wrapper delegates to.
     *
     * @return The delegate monitor; never <code>null</code>.
     */
    public final ProgressMonitor getDelegate() {
        return delegate;
    }

    @Override
    public void internalWorked(double work) {
        delegate.internalWorked(work);
    }

    @Override
    public final boolean isCanceled() {
        return delegate.isCanceled();
    }

    @Override
    public final void setCanceled(boolean value) {
        delegate.setCanceled(value);
    }

    @Override
    public void setTaskName(String name) {
        delegate.setTaskName(name);
    }

    @Override
    public void worked(int work) {
        delegate.worked(work);
    }
}
