/*
 * Wraps a call to the progress dialog's done method in a Runnable.
 */
package esign;

final class DialogDoneRunnable implements Runnable {
    private ProgressDialog owner;

    DialogDoneRunnable(ProgressDialog m) {
        owner = m;
    }

    public final void run() {
        owner.done();
    }
}
