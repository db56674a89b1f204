/*
 * Renders table header cells as icon-only labels by reusing the default header renderer of a new
 * JTable, so the header keeps the standard look.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

final class TooltipHeaderRenderer extends DefaultTableCellRenderer {
	private TableCellRenderer delegate;

	private TooltipHeaderRenderer(String tooltipText, byte unused1) {
		super();

		// The cast relies on the default header renderer being a JLabel; the tooltip is set once
		// on that shared label, so every column shows the same text.
		this.delegate = (new JTable()).getTableHeader().getDefaultRenderer();
		if(tooltipText!=null){((JLabel)this.delegate).setToolTipText(tooltipText);}
	}
	
	@Override
	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		JLabel label=(JLabel)this.delegate.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
		
		// The cell value must be an ImageIcon or null; the text is cleared so only the icon
		// appears.
		label.setIcon((ImageIcon)value);
		label.setText("");
		
		return label;

	}

	TooltipHeaderRenderer(String tooltipText) {
		this(tooltipText, (byte) 0);
	}
}
