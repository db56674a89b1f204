package com.belretra.assortment.dialog;

import com.belretra.assortment.Utilities;

import java.awt.Component;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

/**
 * Editor for the decimal cells of the price scale table; numbers are written with the locale's
 * decimal separator.
 */
public class BigDecimalCellEditor extends DefaultCellEditor {
    public BigDecimalCellEditor() {
        super(new JTextField());
        ((JTextField) getComponent()).setHorizontalAlignment(SwingConstants.RIGHT);
    }

    @Override
    public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        if (value instanceof BigDecimal) {
            value = Utilities.formatDecimal((BigDecimal) value, true);
        }
        return super.getTableCellEditorComponent(table, value, isSelected, row, column);
    }

    @Override
    public Object getCellEditorValue() {
        return fromString((String) super.getCellEditorValue());
    }

    /**
     * Reads a number written with the locale's separators. Text that is no number is returned as
     * it is, so the table rejects the edit; an empty text clears the cell.
     */
    public static Object fromString(String text) {
        text = text.trim();
        if (text.length() == 0) {
            return text;
        }
        try {
            return Utilities.parseDecimal(text);
        } catch (NumberFormatException e) {
            return text;
        }
    }
}
