package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;

import esign.UndoRedoManager;

import java.awt.event.ActionEvent;

/**
 * Action to empty the selected cells of the focused table, or to remove the selected rows when
 * whole rows are selected, as one undoable edit.
 */
@SuppressWarnings("serial")
public class DeleteAction extends AbstractMenuAction {

    public DeleteAction(String menuID) {
        super(menuID);
    }

    public void actionPerformed(ActionEvent e) {
        AbstractAssortmentTable table = DefaultAssortmentApp.instance.getFocusedTable();
        if (table == null) {
            return;
        }
        table.cancelEditing();
        UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();
        undoManager.beginEdit();
        table.fillSelection();
        undoManager.endEdit(Utilities.getString(getId() + ".undo.text"));
        DefaultAssortmentApp.instance.updateActionStates();
    }

    /**
     * Enabled while the focused table has a selection.
     */
    public void updateEnabled() {
        AbstractAssortmentTable table = DefaultAssortmentApp.instance.getFocusedTable();
        setEnabled(table != null && table.getSelectionBounds().x != -1);
    }
}
