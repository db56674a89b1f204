package esign;

public interface ProgressMonitor {
    void beginTask(String name, int totalWork);
    void done();
    void internalWorked(double work);
    boolean isCanceled();
    void setCanceled(boolean value);
    void setTaskName(String name);
    void worked(int work);
}
