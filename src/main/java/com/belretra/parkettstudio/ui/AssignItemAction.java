package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

/**
 * Menu action that applies the item selected in the entry menu handler to every selected table
 * row.
 */
final class AssignItemAction extends AbstractMenuAction
{
	private PatternSelectionPanel patternView;
	
	AssignItemAction(PatternSelectionPanel panel)
	{
		super("PatternSelection.AssignItemAction");
		patternView = panel;
	}
	
	@Override
	public void actionPerformed(ActionEvent event)
	{
		// do nothing while selection events are suppressed
		if (patternView.suppressSelectionEvents)
			return;
		
		// get the selected indices in the table and the selected item from the menu handler
		int[] rows = patternView.itemTable.getSelectedRows();
		// getSelectedRows gives view indices, and an empty array when no row is selected.
		patternView.applyItemToRows(rows, patternView.client.getItemListPanel().getSelectedItem());
	}
}
