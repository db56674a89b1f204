/*
 * A table cell renderer that shows a PriceItem by its localized name for index 0, aligned to the
 * top, and shows a null cell as empty text.
 */
package com.belretra.parkettstudio.ui;

import esign.PriceItem;

import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

public final class TextCellRenderer extends DefaultTableCellRenderer {
	public TextCellRenderer() {
		setVerticalAlignment(SwingConstants.TOP);
	}
	
	protected final void setValue(Object value) {
		// Any non-null value that is not a PriceItem fails this cast.
		PriceItem item = (PriceItem)value;
		String text = (item == null) ? "" : item.getLocalizedName(0);
		setText(text);
	}
}
