package com.belretra.parkettstudio;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * A window listener that handles closing of the dialog window.
 *
 */
/*default*/
final class WindowCloseAdapter extends WindowAdapter {
    private ConfigurationDialog owner;

    /*default*/
    WindowCloseAdapter(ConfigurationDialog owner) {
        this.owner = owner;

    }

    /*
     * (non-Javadoc)
     *
     * @see
     * java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        // Closing the window from the frame is routed to applyAndClose with false instead of the
        // default close handling.
        this.owner.applyAndClose(false);
    }
}
