/*
 * Enables the dialog's OK button exactly when the item table has a selected row. getSelectedRow
 * returns -1 when nothing is selected.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class RowSelectionListener implements ListSelectionListener {
    RowSelectionListener (ProductItemSelectionDialog owner) {
        this.owner = owner;
    }
    public final void valueChanged (ListSelectionEvent e) {
        owner.okButton.setEnabled(owner.itemPanel.itemTable.getSelectedRow() != -1);
    }
    private ProductItemSelectionDialog owner;
}
