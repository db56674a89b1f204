/*
 * Check box cell editor for ItemState values: the box takes the table's selection or normal
 * colours, is ticked from the state's selected flag, and each edit yields a new ItemState built
 * from the box's selected and enabled state.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.SwingConstants;

/**
 * Check box cell editor for {@link ItemState} values.
 */
public final class PackageCellEditor extends DefaultCellEditor {
	private JCheckBox checkBox;

	public PackageCellEditor() {
		super(new JCheckBox());
		checkBox = (JCheckBox)getComponent();
		checkBox.setHorizontalAlignment(SwingConstants.CENTER);
		checkBox.setVerticalAlignment(SwingConstants.TOP);
		checkBox.setBorderPainted(false);
	}
	
	@Override
	public final Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		if (isSelected) {
			checkBox.setForeground(table.getSelectionForeground());
			checkBox.setBackground(table.getSelectionBackground());
		} else {
			checkBox.setForeground(table.getForeground());
			checkBox.setBackground(table.getBackground());
		}
		// the editor is used to update the value
		checkBox.setSelected(value != null && ((ItemState)value).selected);

		return checkBox;
	}

	@Override
	public final Object getCellEditorValue() {
		// The enabled flag is read from the check box itself rather than from the value being
		// edited.
		return new ItemState(checkBox.isSelected(), checkBox.isEnabled());
	}
}
