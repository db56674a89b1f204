package esign;

/**
 * Receives the progress of a long task and tells it whether it was canceled. A task begins with
 * beginTask, reports its work with worked and ends with done.
 */
public interface ProgressMonitor {
    /** totalWork -1 means the amount of work is not known. */
    void beginTask(String name, int totalWork);

    void done();

    void internalWorked(double work);

    boolean isCanceled();

    void setCanceled(boolean value);

    void setTaskName(String name);

    void worked(int work);

    // Other names the callers use for the same calls.
    default void begin(String name, int totalWork) { beginTask(name, totalWork); }

    default void start(String name, int totalWork) { beginTask(name, totalWork); }

    default void advance(int work) { worked(work); }

    default void setStep(int work) { worked(work); }

    default void setNote(String name) { setTaskName(name); }

    default void setCancelled(boolean value) { setCanceled(value); }

    default void cancel(boolean value) { setCanceled(value); }
}
