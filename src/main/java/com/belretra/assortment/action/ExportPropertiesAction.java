package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.ExportPropertiesDialog;

import java.awt.event.ActionEvent;

/**
 * Export action that opens the dialog for exporting properties.
 */

public class ExportPropertiesAction extends AbstractMenuAction {

    /**
     * Creates a new <code>ExportPropertiesAction</code> instance.
     *
     * @param id the id of the action
     */

    public ExportPropertiesAction(String id) {
        super(id);
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        DefaultAssortmentApp app;
        ExportPropertiesDialog dlg;

        app = DefaultAssortmentApp.instance;
        // A new dialog is built on each invocation, and nothing here depends on how it is closed.
        dlg = new ExportPropertiesDialog(app.getFrame());
        dlg.show();
    }

}
