/*
 * Opens the table filter dialog over the application's main frame, building a new
 * TableFilterDialog on every invocation so no dialog instance is reused between calls.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.TableFilterDialog;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class TableFilterAction extends AbstractMenuAction {
    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public TableFilterAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        TableFilterDialog dialog = new TableFilterDialog(DefaultAssortmentApp.instance.getFrame());
        dialog.show();
    }
}
