/*
 * Renders list entries with the default look but shows every entry equal to the given match string
 * in bold; the panel argument is not kept.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.awt.Font;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

final class BoldMatchListCellRenderer extends DefaultListCellRenderer {
	public BoldMatchListCellRenderer(ItemListPanel panel, String match) {
		this.match = match;
	}
	private String match;
	private Font boldFont;
	public final Component getListCellRendererComponent(JList list, Object value, int idx, boolean isSelected, boolean cellHasFocus) {
		Component result = super.getListCellRendererComponent(list, value, idx, isSelected, cellHasFocus);
		// The comparison calls match.equals, so match must not be null, while a null value simply
		// stays plain.
		if (match.equals(value)) {
			// The bold font is derived once from the list font at the first match and then reused
			// for every later match.
			if (boldFont == null)
				boldFont = list.getFont().deriveFont(Font.BOLD);
			result.setFont(boldFont);
		}
		return result;
	}
}
