/*
 * Draws table column headers with one reused label. It takes its colours and font from the table's
 * header when there is one. When the text contains a line break, it wraps the text in HTML so each
 * part shows on its own centred line; other text is shown as it is.
 */
package com.belretra.assortment.renderer;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a column header whose text may hold line breaks ("\n") on several lines.
 */
public class MultiLineHeaderRenderer extends JLabel implements TableCellRenderer {

	public MultiLineHeaderRenderer() {
		setHorizontalAlignment(SwingConstants.CENTER);
		setVerticalAlignment(SwingConstants.TOP);
		setOpaque(true);
		setBorder(UIManager.getBorder("TableHeader.cellBorder"));
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
			boolean hasFocus, int row, int column) {
		JTableHeader header = table != null ? table.getTableHeader() : null;
		if (header != null) {
			setForeground(header.getForeground());
			setBackground(header.getBackground());
			setFont(header.getFont());
		}
		String text = value == null ? "" : value.toString();
		if (text.indexOf('\n') != -1) {
			// Ampersands are escaped before angle brackets so the "&" of "&lt;" is not escaped
			// twice. For example, "Price\nA<B" becomes
			// "<html><center>Price<br>A&lt;B</center></html>".
			text = "<html><center>" + text.replace("&", "&amp;").replace("<", "&lt;").replace("\n", "<br>") + "</center></html>";
		}
		setText(text);
		return this;
	}
}
