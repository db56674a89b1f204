/*
 * Forwards every item state change, selection and deselection alike, to the owning panel's
 * onItemChanged.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class ItemChangeListener implements ItemListener {

	private ItemListPanel panel;
	
	ItemChangeListener(ItemListPanel panel) {
		this.panel = panel;
	}

	@Override
	public final void itemStateChanged(ItemEvent e) {
		this.panel.onItemChanged();
	}
}
