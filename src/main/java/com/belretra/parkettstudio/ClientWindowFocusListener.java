package com.belretra.parkettstudio;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/**
 * This listener gets notified when the client window gets or loses focus.
 */
/*default*/
final class ClientWindowFocusListener implements WindowFocusListener {
    private ParkettstudioClient client;

    /*default*/
    ClientWindowFocusListener(ParkettstudioClient client) {
        this.client = client;
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowFocusListener#windowGainedFocus(java.awt.event.WindowEvent)
     */
    @Override
    public final void windowGainedFocus(WindowEvent e) {
        // Runs on every focus gain. A changed catalog is reloaded first, within the same call and
        // before the construction view refresh.
        if (this.client.isCatalogChanged()) {
            // the catalog has changed, so we reload it
            ParkettstudioClient.log.info("reloading catalog");

            // The construction object must be non-null, though its view may still be null.
            this.client.reloadCatalog();
        }
        // now refresh the construction view
        if (this.client.construction.getEditor() != null)
            this.client.construction.getEditor().reloadImageIfChanged();
    }

    /*
     * (non-Javadoc)
     *
     * @see java.awt.event.WindowFocusListener#windowLostFocus(java.awt.event.WindowEvent)
     */
    @Override
    public final void windowLostFocus(WindowEvent e) {
        // ignored
    }
}
