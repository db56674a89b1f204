/*
 * Makes closing the progress dialog's window act like a click on its cancel button, so both take
 * the same cancel path.
 */
package esign;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CloseButtonAdapter extends WindowAdapter {
    private ProgressDialog owner;

    CloseButtonAdapter(ProgressDialog m) {
        owner = m;
    }

    public final void windowClosing(WindowEvent e) {
        owner.cancelButton.doClick();
    }
}
