package com.belretra.generic_client.actions;

import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.Action;

import org.jdesktop.jdic.desktop.Desktop;

/**
 * Tries to open http://<code>name</code> with the default browser.
 *
 */
public final class OpenUrlAction extends AbstractAction {

    public OpenUrlAction(AboutAction parent, final String name) {
        putValue(Action.NAME, name);
    }

    public final void actionPerformed(ActionEvent e) {
        // The NAME value doubles as the address, so changing the name changes the target.
        String urlStr = (String) getValue(Action.NAME);
        try {
            final URL url;
            if (urlStr.startsWith("http")) {
                url = new URL(urlStr);
            } else {
                url = new URL("http://" + urlStr);
            }
            org.jdesktop.jdic.desktop.Desktop.browse(url);
        } catch (Exception ex) {
            AboutAction.log.log(Level.WARNING, "Can't launch url '" + urlStr + "'", ex);
        }
    }

}
