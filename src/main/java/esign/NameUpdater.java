/*
 * A Runnable that captures a text and passes it to the progress dialog's updateText when run.
 */
package esign;

final class NameUpdater implements Runnable {
    private String text;
    private ProgressDialog owner;

    NameUpdater(ProgressDialog m, String t) {
        owner = m;
        text = t;
    }

    public final void run() {
        owner.updateText(text);
    }
}
