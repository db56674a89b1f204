/*
 * Shows BigDecimal cell values right-aligned, formatted by Utilities.formatDecimal with its flag
 * set to true; any other value reaches the default renderer unchanged.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.Utilities;

import java.math.BigDecimal;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renderer for table cells
 */
public class BigDecimalCellRenderer extends DefaultTableCellRenderer {
    public BigDecimalCellRenderer() {
        setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    protected void setValue(Object value) {
        if (value instanceof BigDecimal) {
            value = Utilities.formatDecimal((BigDecimal) value, true);
        }

        super.setValue(value);
    }
}
