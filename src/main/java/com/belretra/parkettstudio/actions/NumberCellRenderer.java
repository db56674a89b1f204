/*
 * Table cell renderer that shows each value through the given NumberFormat. The value must be a
 * Number or format throws, and the outer action is not kept.
 */
package com.belretra.parkettstudio.actions;

import java.text.NumberFormat;

import javax.swing.table.DefaultTableCellRenderer;

final class NumberCellRenderer extends DefaultTableCellRenderer {
    private NumberFormat format;

    NumberCellRenderer(CalculateWasteAction outer, NumberFormat format) {
        this.format = format;
    }

    @Override
    protected void setValue(Object value) {
        super.setValue(format.format(value));
    }
}
