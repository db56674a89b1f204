/*
 * Opens a fresh SearchReplaceDialog owned by the main frame with the flag false, where
 * ReplaceAction passes true; no dialog state is kept between invocations.
 */
package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.dialog.SearchReplaceDialog;

import java.awt.event.ActionEvent;

@SuppressWarnings("serial")
public class SearchAction extends AbstractMenuAction {
    /**
     * Constructor.
     * 
     * @param menuID String
     */
    public SearchAction(String menuID) {
        super(menuID);
    }

    /**
     * Perfoms the action.
     * 
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        SearchReplaceDialog dialog = new SearchReplaceDialog(DefaultAssortmentApp.instance.getFrame(), false);
        dialog.show();
    }
}
