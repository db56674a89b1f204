/*
 * A menu action that asks the client to show the price item in the selected row of the item table;
 * it does nothing when no row is selected.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.PriceItem;

import java.awt.event.ActionEvent;

final class ShowItemAction extends AbstractMenuAction {
	private PatternSelectionPanel panel;
	ShowItemAction(PatternSelectionPanel panel) {
		super("PatternSelection.ShowItemAction");
		this.panel = panel;
	}
	public final void actionPerformed(ActionEvent evt) {
		int row = panel.itemTable.getSelectedRow();
		if (row == -1) {
			return;
		} else {
			// The panel's suppressSelectionEvents flag is set while the row's item is looked up
			// and shown, and cleared afterwards.
			panel.suppressSelectionEvents = true;
			PriceItem item = panel.itemTableModel.itemAt(row);
			if (item != null) {
				panel.client.showItem(item.getDefinition());
			}
			panel.suppressSelectionEvents = false;
		}
	}
}
