/*
 * Forwards progress to a ProgressTracker on the Swing event thread. A call made from any other
 * thread is re-posted with EventQueue.invokeLater as a runnable built from this monitor and the
 * call's arguments, and then returns at once. The cancel flag is a plain field that is read and
 * written directly.
 */
package esign;

import java.awt.EventQueue;

import javax.swing.RepaintManager;

public final class ThreadSafeProgressMonitor implements ProgressMonitor {
    private ProgressTracker target;
    private boolean repaintOnUpdate;
    private boolean canceled;

    public ThreadSafeProgressMonitor(ProgressTracker progresstracker,
                                     boolean repaintOnUpdate) {
        target=progresstracker;
        this.repaintOnUpdate=repaintOnUpdate;
    }

    @Override
    public final void beginTask(String message, final int length) {
        if (!EventQueue.isDispatchThread()) {
            EventQueue.invokeLater(new ProgressRunnable(this, message, length));
            return;
        }
        // A length of -1 means the total is unknown, so the tracker starts indeterminate.
        if (length == -1) {
            target.startIndeterminate();
        } else {
            target.startDeterminate(length);
        }
    }

    @Override
    public final void done() {
        if (!EventQueue.isDispatchThread()) { //intention: call method from proper thread
            EventQueue.invokeLater(new DoneRunnable(this));
            return;
        }
        target.fillRemaining();
        target.done();
    }

    @Override
    public final void internalWorked(final double fraction) {
        if (!EventQueue.isDispatchThread()) { //intention: call method from proper thread
            EventQueue.invokeLater(new ScaleRunnable(this, fraction));
            return;
        }
        // The tracker is repainted at once only when addProgress returns true and repaintOnUpdate
        // was requested. paintDirtyRegions paints synchronously, which is possible because this
        // branch runs on the event thread.
        if (target.addProgress(fraction) && repaintOnUpdate) {
            RepaintManager repaintmanager = RepaintManager.
                currentManager(target);
            repaintmanager.markCompletelyDirty(target);
            repaintmanager.paintDirtyRegions();
        }
    }

    @Override
    public final boolean isCanceled() {
        return canceled;
    }

    @Override
    public final void setCanceled(boolean flag) {
        canceled=flag;
    }

    @Override
    public final void setTaskName(String s) {} //intentionally left blank

    @Override
    public final void worked(final int i) {
        // Integer work units pass through unchanged as a double, so worked(3) becomes
        // internalWorked(3.0).
        internalWorked(i);
    }
}
