package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.component.AbstractAssortmentTable;

import java.awt.event.ActionEvent;

/**
 * Action to remove the texture from the selected texture cell. The texture itself stays in the
 * database until the catalogue is saved and no row uses it any more.
 */
@SuppressWarnings("serial")
public class DeleteTextureAction extends AbstractMenuAction {

    public DeleteTextureAction(String menuID) {
        super(menuID);
    }

    public void actionPerformed(ActionEvent e) {
        DefaultAssortmentApp app = DefaultAssortmentApp.instance;
        AbstractAssortmentTable table = app.getFocusedTable();
        if (table == null || table.getSelectedRow() == -1 || table.getSelectedColumn() == -1) {
            return;
        }
        table.setValueAt(AbstractAssortmentTable.emptyTexture, table.getSelectedRow(), table.getSelectedColumn());
        app.updateActionStates();
    }
}
