/*
 * Keeps the owner dialog's edit and delete tax buttons enabled only while at least one row of the
 * tax table is selected.
 */
package com.belretra.parkettstudio;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/*default*/
final class RowSelectionListener implements ListSelectionListener {
    private ConfigurationDialog owner;

    /*default*/
    RowSelectionListener(ConfigurationDialog owner) {
        this.owner = owner;
    }

    /*
     * (non-Javadoc)
     *
     * @see
     * javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
     */
    @Override
    public final void valueChanged(ListSelectionEvent event) {
        // Uses the table's current selection count, not the event's index range, so clearing the
        // selection disables both buttons.
        boolean selected = this.owner.taxTable.getSelectedRowCount() > 0;
        this.owner.editTaxButton.setEnabled(selected);
        this.owner.deleteTaxButton.setEnabled(selected);
    }
}
