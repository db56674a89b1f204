package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Shows the switch state (a Boolean) of an accessory in a check box; the renderer that goes with
 * CheckBoxCellEditor in the accessory picker.
 */
final class AccessorySwitchCellRenderer extends JCheckBox implements TableCellRenderer {
	/**
	 * The owner argument is not used.
	 */
	public AccessorySwitchCellRenderer(AccessoryProductItemSelection owner) {
		setHorizontalAlignment(CENTER);
	}

	public final Component getTableCellRendererComponent(JTable table, Object value,
			boolean isSelected, boolean hasFocus, int row, int column) {
		setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
		setSelected(Boolean.TRUE.equals(value));
		return this;
	}
}
