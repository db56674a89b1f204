/*
 * A Runnable that captures a message and a count when built and passes both to the progress
 * dialog's updateMessage when run.
 */
package esign;

final class MessageUpdater implements Runnable {
    private String message;
    private int count;
    private ProgressDialog owner;

    MessageUpdater(ProgressDialog m, String t, int c) {
        owner = m;
        message = t;
        count = c;
    }

    public final void run() {
        owner.updateMessage(message, count);
    }
}
