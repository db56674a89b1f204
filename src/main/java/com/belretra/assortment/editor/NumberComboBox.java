/*
 * Combo box for numeric cells that edits through a decimal NumberComboBoxEditor and turns a
 * selected string into a decimal with Utilities.parseDecimal.
 */
package com.belretra.assortment.editor;

import com.belretra.assortment.Utilities;

import javax.swing.JComboBox;

class NumberComboBox extends JComboBox {

	public NumberComboBox() {
		super();
		setEditor(new NumberComboBoxEditor(false));
	}

	protected void selectedItemChanged() {
		Object value = getSelectedItem();
		if (value instanceof String) {
			setSelectedItem(Utilities.parseDecimal((String) value));
		}
		super.selectedItemChanged();
	}

}
