package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows a cleanup category in the list of the cleanup dialog: its title and the space its files
 * take.
 */
final class CleanupCategoryRenderer extends DefaultListCellRenderer {
	@Override
	public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		CleanupCategory category = (CleanupCategory) value;
		return super.getListCellRendererComponent(list, category.title + " (" + category.summary + ")", index,
			isSelected, cellHasFocus);
	}
}
