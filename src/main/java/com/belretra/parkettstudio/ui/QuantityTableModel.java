/*
 * Table model with two columns: column 0 holds the price item itself and is read-only, and column
 * 1 holds an editable value. The values are kept in a map keyed by the identifier of the item's
 * definition. Default values, false in boolean mode and zero otherwise, are never stored, and a
 * missing key reads as the default, so removing a key resets the cell.
 */
package com.belretra.parkettstudio.ui;

import esign.PriceItem;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.swing.table.AbstractTableModel;

final class QuantityTableModel extends AbstractTableModel {

  private BigDecimal ZERO = new BigDecimal("0");

  List items = new ArrayList();

  private HashMap values = new HashMap();

  boolean booleanMode;

  @Override
  public final int getColumnCount() {
    return 2;
  }

  @Override
  public final int getRowCount() {
    return items.size();
  }

  @Override
  public final Object getValueAt(int row, int column) {
    if (column == 0) {
      return items.get(row);
    }
    final PriceItem item = (PriceItem) items.get(row);
    final String key = item.getDefinition().getIdentifier();
    Object value = values.get(key);
    if (value == null) {
      if (booleanMode) {
        value = Boolean.FALSE;
      } else {
        value = ZERO;
      }
    }
    return value;
  }

  @Override
  public final boolean isCellEditable(int row, int column) {
    if (column == 0) {
      return false;
    } else {
      return true;
    }
  }

  @Override
  public final void setValueAt(Object value, int row, int column) {
    final PriceItem item = (PriceItem) items.get(row);
    final String key = item.getDefinition().getIdentifier();
    if (value == null) {
      values.remove(key);
    } else {
      final String value2 = value.toString();
      // Vorgabewerte werden nicht gespeichert
      if (booleanMode && Boolean.FALSE.equals(value) ||
          !booleanMode && "0".equals(value2)) {
        values.remove(key);
      } else {
        if (!booleanMode) {
          // new BigDecimal throws NumberFormatException for text that is not a number, before the
          // map or the table is changed.
          value = new BigDecimal(value2);
        }
        values.put(key, value);
      }
    }
    fireTableCellUpdated(row, column);
  }
}
