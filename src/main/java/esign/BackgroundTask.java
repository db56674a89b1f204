/*
 * Runs the pattern generator's generate call on a SwingWorker thread, reporting to the progress
 * dialog, then calls the dialog's done and finish on the Swing event thread.
 */
package esign;

import javax.swing.SwingWorker;

final class BackgroundTask extends SwingWorker {
    private PatternGenerator task;
    private ProgressDialog owner;

    BackgroundTask(ProgressDialog m, PatternGenerator t) {
        owner = m;
        task = t;
    }

    protected final Object doInBackground() {
        task.generate(owner);
        return null;
    }

    protected final void done() {
        owner.done();
        owner.finish();
    }
}
