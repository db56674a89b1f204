/*
 * Handles the add action of the configuration dialog. It opens an empty tax editor and, unless the
 * editor is canceled, adds the new tax to the price settings and to the dialog's list, then
 * selects and scrolls to that tax's row.
 */
package com.belretra.parkettstudio;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class AddEntryListener implements ActionListener {
    private ConfigurationDialog owner;

    protected AddEntryListener(ConfigurationDialog d) {
        owner = d;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        EditTaxDialog dialog = new EditTaxDialog(owner, null, false, owner.priceSettings);

        dialog.open();
        if (!dialog.hasBeenCanceled()) {
            owner.priceSettings.addTax(dialog.getTax());
            owner.priceSettingsChanged = true;
            dialog.saveCategoryLinks();
            owner.taxList.add(dialog.getTax());
            // The new tax was appended last, so its row index is the list size minus one.
            int row = owner.taxList.size() - 1;
            owner.taxTable.setRowSelectionInterval(row, row);
            Rectangle r = owner.taxTable.getCellRect(row, 0, false);
            if (r != null) owner.taxTable.scrollRectToVisible(r);
        }
    }
}
