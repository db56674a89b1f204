/*
 * A Runnable that holds one boolean and passes it to the progress dialog's setFlag when run.
 */
package esign;

final class FlagUpdater implements Runnable {
    private boolean enabled;
    private ProgressDialog owner;

    FlagUpdater(ProgressDialog m, boolean f) {
        owner = m;
        enabled = f;
    }

    public final void run() {
        owner.setFlag(enabled);
    }
}
