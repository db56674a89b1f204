package esign;

/**
 * A Runnable that only calls the dialog's done method.
 */
final class DoneRunnable2 implements Runnable {
    private ProgressDialog owner;

    DoneRunnable2(ProgressDialog m) {
        owner = m;
    }

    public final void run() {
        owner.done();
    }
}
