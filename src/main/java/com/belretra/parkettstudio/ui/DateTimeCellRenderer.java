package com.belretra.parkettstudio.ui;

import java.text.DateFormat;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Shows a date with its time in the short form of the locale.
 */
final class DateTimeCellRenderer extends DefaultTableCellRenderer {
	private DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);

	@Override
	protected void setValue(Object value) {
		setText(value != null ? format.format(value) : "");
	}
}
