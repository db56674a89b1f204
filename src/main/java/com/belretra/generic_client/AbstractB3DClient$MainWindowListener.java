package com.belretra.generic_client;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/***
 * MainWindowListener
 * Helper class for catching events of the main window.
 */ 
class AbstractB3DClient$MainWindowListener extends WindowAdapter {
    private AbstractB3DClient client;

    AbstractB3DClient$MainWindowListener(AbstractB3DClient client) {
        this.client = client;
    }

    /**
     * The main window is closing; let the client handle it.
     */
    @Override
    public void windowClosing(WindowEvent e) {
        // Subclasses change close handling by overriding handleWindowClosing or doClose, not this
        // listener.
        client.handleWindowClosing();
    }
}
