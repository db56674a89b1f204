/*
 * Opens a new TableColumnViewDialog owned by the application's main frame each time the action
 * fires; the action itself keeps no state and never changes its enabled flag.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.TableColumnViewDialog;

import java.awt.event.ActionEvent;

public class TableColumnViewAction extends AbstractMenuAction {
    /**
     * Constructor.
     * 
     * @param menuID
     */
    public TableColumnViewAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        TableColumnViewDialog dialog = new TableColumnViewDialog(DefaultAssortmentApp.instance.getFrame());
        dialog.show();
    }

}
