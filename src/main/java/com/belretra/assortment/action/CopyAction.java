package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.component.AbstractAssortmentTable;

import java.awt.event.ActionEvent;

/**
 * Action to copy the selected cells of the focused table to the clipboard as tab-separated text.
 */
@SuppressWarnings("serial")
public class CopyAction extends AbstractMenuAction {

    public CopyAction(String menuID) {
        super(menuID);
    }

    public void actionPerformed(ActionEvent e) {
        AbstractAssortmentTable table = DefaultAssortmentApp.instance.getFocusedTable();
        if (table != null) {
            table.performCopy(e);
        }
    }

    /**
     * Enabled while the focused table has a selection.
     */
    public void updateEnabled() {
        AbstractAssortmentTable table = DefaultAssortmentApp.instance.getFocusedTable();
        setEnabled(table != null && table.getSelectionBounds().x != -1);
    }
}
