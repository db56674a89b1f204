/*
 * Menu action that clears the item assignment of every row in the owner panel's item table,
 * whatever the selection, by applying a null item to all row indices.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

final class ResetPatternAction extends AbstractMenuAction 
{
	private PatternSelectionPanel owner;

    ResetPatternAction(PatternSelectionPanel gallery) {
		super("PatternSelection.ResetPatternAction");
		owner = gallery;
	}

	public final void actionPerformed(ActionEvent e) {
		int totalRows = owner.itemTable.getRowCount();
		// An empty table skips the call; for three rows the indices passed are 0, 1 and 2.
		if (totalRows > 0) {
			int[] allSelection = new int[totalRows];
			for (int i = 0; i < totalRows; ++i) {
				allSelection[i] = i;
			}
			owner.applyItemToRows(allSelection, null);
		}
	}
}
