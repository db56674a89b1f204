/*
 * Table cell renderer that shows the formatted number, a space and the unit. For example, 3.5 with
 * a two-decimal format and unit "m" shows "3.50 m". The outer action is not kept.
 */
package com.belretra.parkettstudio.actions;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

final class NumberUnitRenderer extends DefaultTableCellRenderer {
    private NumberFormat format;
	private String unit;

    NumberUnitRenderer(CalculateWasteAction outer, NumberFormat format, String unit) {
        this.format = format;
		this.unit = unit;
    }

    @Override
    protected void setValue(Object value) {
        super.setValue(format.format(value) + " " + unit);
    }
}
