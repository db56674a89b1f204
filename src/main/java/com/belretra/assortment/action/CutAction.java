package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.component.AbstractAssortmentTable;

import java.awt.event.ActionEvent;

/**
 * Action to copy the selected cells of the focused table to the clipboard and then delete them.
 */
@SuppressWarnings("serial")
public class CutAction extends DeleteAction {

    public CutAction(String menuID) {
        super(menuID);
    }

    public void actionPerformed(ActionEvent e) {
        AbstractAssortmentTable table = DefaultAssortmentApp.instance.getFocusedTable();
        if (table != null) {
            table.performCopy(e);
            super.actionPerformed(e);
        }
    }
}
