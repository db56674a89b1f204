/*
 * Combo box editor whose text field takes whole or decimal numbers, chosen by the constructor
 * flag. BigDecimal items are shown through Utilities.formatDecimal, and getItem parses the text
 * back to an Integer or BigDecimal.
 */
package com.belretra.assortment.editor;

import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.DecimalNumberField;
import com.belretra.assortment.component.WholeNumberField;

import java.math.BigDecimal;

import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.plaf.basic.BasicComboBoxEditor;

/**
 * Editor for JComboBox fields.
 */
public class NumberComboBoxEditor extends BasicComboBoxEditor {

	private boolean integerMode = false;
	
	public NumberComboBoxEditor(boolean integerMode) {
		super();
		this.integerMode = integerMode;
		if (this.integerMode) {
			editor = new WholeNumberField(0, 2) {
				// no border inside the combo box
				public void setBorder(Border border) {
				}
			};
		} else {
			editor = new DecimalNumberField(new BigDecimal(0), 2, true, false, false) {
				// no border inside the combo box
				public void setBorder(Border border) {
				}
			};
		}
	}
	
	/**
	 * Values that are not BigDecimal fall back to the BasicComboBoxEditor default text.
	 */
	public void setItem(Object value) {
		if (value instanceof BigDecimal) {
			((JTextField) editor).setText(Utilities.formatDecimal((BigDecimal) value, true));
		} else {
			super.setItem(value);
		}
	}
	
	public Object getItem() {
		if (integerMode) {
			try {
				// Text that does not parse, such as "" or "12.5" in integer mode, gives Integer 0
				// through the catch below.
				return new Integer(((JTextField) editor).getText());
			} catch (NumberFormatException e) {
				return new Integer(0);
			}
		} else {
			try {
				return Utilities.parseDecimal(((JTextField) editor).getText());
			} catch (NumberFormatException e) {
				// A failed parse gives BigDecimal 0 instead of an exception.
				return new BigDecimal(0);
			}
		}
	}
	
}
