/*
 * Cell editor over a DecimalNumberField that returns its text as a string: a plain amount rounded
 * to two decimals, or a formatted number followed by the percent symbol.
 */
package com.belretra.assortment.editor;

import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.DecimalNumberField;

import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;

/**
 * A decimal based editor cell.
 */
public class PriceCellPercentageEditor extends DefaultCellEditor {
  
  public PriceCellPercentageEditor(boolean setTemporaryZero) {
    super(new DecimalNumberField(new BigDecimal("0"),
        2, false, false, true));
  }

  public Object getCellEditorValue() {
    String symbol = Utilities.getPercentSymbol();
    // A DefaultCellEditor over a text field returns the field's text, so the cast holds.
    String fieldValue = (String) super.getCellEditorValue();
    String percentage = "";
    if (fieldValue.endsWith(symbol)) {
      // Only one character is removed, so this assumes a one-character symbol; "12.5%" becomes
      // "12.5" with the symbol kept for the end.
      fieldValue = fieldValue.substring(0, fieldValue.length() - 1);
      percentage = symbol;
    }
    try {
      BigDecimal number = Utilities.parseDecimal(fieldValue);
      if (percentage.equals("")) {
        // plain amounts are shown with two decimals
        number = number.setScale(2, BigDecimal.ROUND_HALF_UP);
        return Utilities.formatDecimal(number, false);
      } else {
        return Utilities.formatDecimal(number, true) + percentage;
      }
    } catch (Exception e) {
      // Any parse or format failure inside the try returns the string "0".
      return "0";
    }
  }
    
}
