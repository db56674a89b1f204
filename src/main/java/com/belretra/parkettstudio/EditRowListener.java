/*
 * Handles the edit button of the configuration dialog's tax table. It opens an EditTaxDialog on
 * the selected row's RegionInfo. If the edit is accepted and something changed, it marks the price
 * settings as changed, saves the category links and writes the dialog's tax back into the same
 * row.
 */
package com.belretra.parkettstudio;

import esign.RegionInfo;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener for the edit button in the tax table.
 */
public final class EditRowListener implements ActionListener {
	
	private ConfigurationDialog owner;
	
	protected EditRowListener(ConfigurationDialog owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		// ignore the edit event when nothing is selected
		int selectedRow = owner.taxTable.getSelectedRow();
		if (selectedRow == -1) {
			return;
		}
		
		RegionInfo oldTax = (RegionInfo) owner.taxList.get(selectedRow);
		// The dialog is handed the row's own object, so this copy, taken before the dialog opens,
		// is the only record of the old values for the comparison below.
		RegionInfo oldTax2 = new RegionInfo();
		oldTax.copyTo(oldTax2);
		
		EditTaxDialog editTaxDialog = new EditTaxDialog(owner, oldTax, false, owner.priceSettings);
		editTaxDialog.open();
		// The change is kept only when the dialog was not canceled and either the fields differ
		// from the snapshot or the dialog itself reports a change.
		if (!editTaxDialog.hasBeenCanceled() && (!oldTax2.equalsInfo(oldTax) || editTaxDialog.isChanged())) {
			owner.priceSettingsChanged = true;
			editTaxDialog.saveCategoryLinks();
			owner.taxList.set(selectedRow, editTaxDialog.getTax());
		}
	}
}
