package com.belretra.eroom.dialog;

import com.belretra.parkettstudio.ui.ItemTableModel;

import esign.PriceItem;

/**
 * Two-column table model, identifier and name, whose rows hold PriceItem objects.
 */
class AccessorySelectionTableModel extends ItemTableModel {
  
  AccessorySelectionTableModel(AccessorySelection selection, int initialRows) {
    // columns: identifier, name
    super(2);
  }

  /**
   * Return value of specified position in cached table.  The methods returns
   * raw object values.
   */
  public Object getRealValueAt(int rowIndex, int columnIndex) {
    // The PriceItem is stored in column 0. Indexes other than 0 and 1 return the item itself.
    PriceItem item = (PriceItem)getValueAt(rowIndex, 0);
    switch (columnIndex) {
    case 0:
      return item.getDefinition();
    case 1:
      return item.getName();
    }
    return item;
  }
}
