package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.ExportDialog;

import java.awt.event.ActionEvent;

/**
 * Menu action that opens the export dialog.
 */

public class FileExportAction extends AbstractMenuAction {

    /**
     * Creates a new <code>FileExportAction</code> instance.
     *
     * @param id the action id
     */

    public FileExportAction(String id) {
        super(id);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        ExportDialog dlg;
        DefaultAssortmentApp app;

        app = DefaultAssortmentApp.instance;
        // A new dialog is built on each invocation, and nothing here depends on how it is closed.
        dlg = new ExportDialog(app.getFrame());
        dlg.show();
    }

}
