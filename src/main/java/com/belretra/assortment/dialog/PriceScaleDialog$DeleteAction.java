package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

class PriceScaleDialog$DeleteAction extends AbstractMenuAction {
    private PriceScaleDialog dialog;

    PriceScaleDialog$DeleteAction(PriceScaleDialog dialog) {
        super("DeleteAction");
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        deleteSelectedRows();
    }

    /**
     * Removes the selected rows but never the blank last row.
     */
    protected final void deleteSelectedRows() {
        /* the last row is the blank entry row and is never removed */
        int entryRow = dialog.table.getRowCount() - 1;
        int[] sel = dialog.table.getSelectedRows();

        // Removing from the highest index down keeps the remaining selected indices valid.
        for (int i = sel.length - 1; i >= 0; i--) {
            int row = sel[i];

            if (row != entryRow) {
                dialog.entries.remove(row);
            }
        }
    }
}
