/*
 * Renders BigDecimal table cells in one shared, right-aligned text field formatted by a default
 * DecimalFormat; the owner argument is not kept.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.math.BigDecimal;
import java.text.DecimalFormat;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;

/**
 * Dezimalzahlen in der Tabelle mit ihrem richtigen Zahlenformat anzeigen. Der
 * Tastatur-Blinker ist nur in der fokussierten Zelle sichtbar.
 */
final class DecimalCellRenderer implements TableCellRenderer {
	private JTextField field;
	private DecimalFormat formatter;
	public DecimalCellRenderer(AccessoryProductItemSelection owner) {
		// The field width is the length of a four-digit sample plus three padding columns, giving
		// 4 + 3 = 7 columns.
		String widest = "1234";
		int digits = widest.length();
		int padding = 3;
		field = new JTextField(digits + padding);
		field.setHorizontalAlignment(SwingConstants.TRAILING);
		formatter = new DecimalFormat();
	}
	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		BigDecimal number = (BigDecimal) value;
		boolean enabled = table.isEnabled();
		// A null cell is shown as zero, and any value that is not a BigDecimal fails the cast
		// above.
		if (number == null) {
			number = new BigDecimal("0");
		}
		field.setText(formatter.format(number));
		field.setEnabled(enabled);
		// The caret shows only in the focused cell, and only while the table is enabled.
		field.getCaret().setVisible(hasFocus && enabled);
		return field;
	}
}
