/*
 * Opens a fresh SearchReplaceDialog owned by the main frame; the only difference from SearchAction
 * is the second argument, true here and false there.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.SearchReplaceDialog;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class ReplaceAction extends AbstractMenuAction {
    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public ReplaceAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        SearchReplaceDialog dialog = new SearchReplaceDialog(DefaultAssortmentApp.instance.getFrame(), true);
        dialog.show();
    }
}
