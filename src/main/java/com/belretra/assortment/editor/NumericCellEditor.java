package com.belretra.assortment.editor;

import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.DecimalNumberField;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;

/**
 * A decimal number editor cell; its value is a BigDecimal.
 */
public class NumericCellEditor extends DefaultCellEditor {

  public NumericCellEditor() {
    super(new DecimalNumberField(new BigDecimal("0"), 2, true, false, false));
  }

  /**
   * An empty or unreadable field gives 0.
   */
  public Object getCellEditorValue() {
    try {
      return Utilities.parseDecimal((String) super.getCellEditorValue());
    } catch (NumberFormatException e) {
      return new BigDecimal(0);
    }
  }
}
