package com.l2fprod.common.propertysheet;

import javax.swing.table.TableCellRenderer;

/**
 * Stand-in for the l2fprod property sheet: gives the renderer of a value cell.
 */
public interface PropertyRendererFactory {
    TableCellRenderer createTableCellRenderer(Property property);

    TableCellRenderer createTableCellRenderer(Class type);
}
