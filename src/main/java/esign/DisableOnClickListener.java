/*
 * Handles a cancel-button click by disabling the button, so it cannot fire again, then setting the
 * dialog's cancelled flag.
 */
package esign;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DisableOnClickListener implements ActionListener {
    private ProgressDialog owner;

    DisableOnClickListener(ProgressDialog m) {
        owner = m;
    }

    public final void actionPerformed(ActionEvent e) {
        owner.cancelButton.setEnabled(false);
        owner.setCancelled(true);
    }
}
