package com.belretra.assortment.action;

import com.belretra.util.ApplicationConfig;
import com.belretra.util.Log;
import com.belretra.util.Utilities;

import java.awt.event.ActionEvent;
import java.io.IOException;

/**
 * Help action.
 */

public class HelpAction extends AbstractMenuAction {

    /**
     * Creates a new <code>HelpAction</code> instance.
     *
     * @param id the id of the action
     */

    public HelpAction(String id) {
        super(id);
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        String path;

        // The document path comes from the localisation key id + ".file", so it can differ per
        // locale.
        path = ApplicationConfig.getLocalizedString(getId() + ".file");
        try {
            Utilities.launchDocument2(path);
        } catch (IOException e2) {
            // Launch failures are only logged, and the user sees no message.
            Log.logDebug(e2);
        }
    }

}
