/*
 * Table cell renderer that appends the unit after a space to the formatted value, so 12 with an
 * integer format and unit "pcs" shows "12 pcs". The outer action argument is not stored.
 */
package com.belretra.parkettstudio.actions;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

final class NumberUnitSuffixRenderer extends DefaultTableCellRenderer {
    private NumberFormat format;
	private String unit;

    NumberUnitSuffixRenderer(CalculateWasteAction outer, NumberFormat format, String unit) {
        this.format = format;
		this.unit = unit;
    }

    @Override
    protected void setValue(Object value) {
        super.setValue(format.format(value) + " " + unit);
    }
}
