/*
 * Opens the server synchronization dialog over the application's main frame, creating a new
 * SynchronizeServerDialog on every invocation so nothing carries over from an earlier one.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.SynchronizeServerDialog;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class SynchronizeServerAction extends AbstractMenuAction {
    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public SynchronizeServerAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        SynchronizeServerDialog dialog = new SynchronizeServerDialog(DefaultAssortmentApp.instance.getFrame());
        dialog.show();
    }
}
