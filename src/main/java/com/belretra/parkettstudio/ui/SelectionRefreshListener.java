package com.belretra.parkettstudio.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Refreshes on every event, including those with getValueIsAdjusting true, so a drag refreshes
 * repeatedly.
 */
final class SelectionRefreshListener implements ListSelectionListener
{
	private PatternSelectionPanel patternView;
	
	SelectionRefreshListener(PatternSelectionPanel panel)
	{
		patternView = panel;
	}
	
	/**
	 * Updates the entry menu handler each time the table selection changes.
	 */
	@Override
	public void valueChanged(ListSelectionEvent event)
	{
		patternView.client.getItemListPanel().updateSelection();
	}
}
