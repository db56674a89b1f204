package com.belretra.assortment.editor;

import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.DecimalNumberField;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;

/**
 * A price editor cell; its value is a BigDecimal rounded half up to two decimals.
 */
public class PriceCellEditor extends DefaultCellEditor {

  public PriceCellEditor(boolean setTemporaryZero) {
    super(new DecimalNumberField(new BigDecimal("0"), 2, false, false, false));
  }

  /**
   * An empty or unreadable field gives 0.00.
   */
  public Object getCellEditorValue() {
    BigDecimal number;
    try {
      number = Utilities.parseDecimal((String) super.getCellEditorValue());
    } catch (NumberFormatException e) {
      number = new BigDecimal(0);
    }
    return number.setScale(2, BigDecimal.ROUND_HALF_UP);
  }
}
