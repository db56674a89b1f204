package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;

/**
 * Zeigt eine Checkbox im Tabellen-Editor an, ganz ohne Schnickschnack. Der
 * Werteübergang läuft automatisch über das Methodenpaar
 * JCheckbox.setSelected() und JCheckBox.isSelected().
 * 
 *
 */
final class CheckBoxCellEditor extends DefaultCellEditor {
	private JCheckBox checkBox;
	/**
	 * The owner argument is not used.
	 */
	public CheckBoxCellEditor(AccessoryProductItemSelection owner) {
		super(new JCheckBox());
		checkBox = (JCheckBox) getComponent();
	}
	public final Component getTableCellEditorComponent(JTable table, Object value,
			boolean isSelected, int row, int column) {
		// Only Boolean.TRUE checks the box; null and any other value leave it unchecked.
		boolean isChecked = (value == null) ? false : Boolean.TRUE.equals(value);
		checkBox.setSelected(isChecked);
		return checkBox;
	}
}
