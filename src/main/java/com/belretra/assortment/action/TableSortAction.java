/*
 * Opens a new TableSortDialog owned by the application's main frame each time the action fires;
 * the action keeps no state of its own between invocations.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.TableSortDialog;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class TableSortAction extends AbstractMenuAction {
    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public TableSortAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        TableSortDialog dialog = new TableSortDialog(DefaultAssortmentApp.instance.getFrame());
        dialog.show();
    }
}
