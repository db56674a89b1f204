/*
 * Menu action that clears the item assignment of the rows currently selected in the owner panel's
 * item table by applying a null item to them.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

final class RemoveAssignmentAction extends AbstractMenuAction 
{
	private PatternSelectionPanel owner;
	
    RemoveAssignmentAction(PatternSelectionPanel gallery) {
		super("PatternSelection.RemoveAssignmentAction");
		owner = gallery;
	}

	public final void actionPerformed(ActionEvent e) {
		int[] rowSelection = owner.itemTable.getSelectedRows();
		owner.applyItemToRows(rowSelection, null);
	}
}
