/*
 * Edits BigDecimal table cells through a formatted text field. When editing starts, the cell's
 * value is loaded into the field. When editing stops, the field's parsed value is returned, and
 * losing focus ends the edit.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.math.BigDecimal;

import javax.swing.DefaultCellEditor;
import javax.swing.JFormattedTextField;
import javax.swing.JTable;

final class DecimalCellEditor extends DefaultCellEditor implements FocusListener {

	private JFormattedTextField formattedField;

	public DecimalCellEditor(AccessoryProductItemSelection model, JFormattedTextField field) {
		super(field);
		// register as a focus listener
		this.formattedField = field;
		this.formattedField.addFocusListener(this);
		// use single mouse click
		setClickCountToStart(1);
	}

	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int rowIndex, int columnIndex) {
		// pass current value to the editor component
		BigDecimal currentValue = (BigDecimal) value;
		// A null cell value passes the cast and leaves the field empty. Any non-BigDecimal value
		// throws ClassCastException.
		this.formattedField.setValue(currentValue);
		return this.editorComponent;
	}

	@Override
	public final Object getCellEditorValue() {
		// return the edited value
		return this.formattedField.getValue();
	}

	@Override
	public final void focusGained(FocusEvent e) {
	}

	@Override
	public final void focusLost(FocusEvent e) {
		// Ends editing as soon as the field loses focus, so the table takes getCellEditorValue
		// instead of staying in edit mode.
		stopCellEditing();
	}
}
