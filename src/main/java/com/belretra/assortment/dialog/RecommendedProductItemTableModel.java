package com.belretra.assortment.dialog;

import esign.PriceItem;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

public class RecommendedProductItemTableModel extends AbstractTableModel {
	private int columnCount = 2;
	List items = new ArrayList();
	
	public RecommendedProductItemTableModel(int columnCount) {
	}
	
	/**
	 * Fires updated for the rows both lists have, then insert or delete for the size difference: 3
	 * to 5 rows fires updated 0..2 and inserted 3..4, and 5 to 3 fires updated 0..2 and deleted 3..4.
	 */
	public final void setItems(List items) {
		int oldRows = this.items.size();
		int newRows = items.size();
		this.items.clear();
		this.items.addAll(items);
		int keptRows = Math.min(oldRows, newRows);
		if (keptRows > 0) {
			// Kept rows may show other items now.
			fireTableRowsUpdated(0, keptRows - 1);
		}
		if (newRows > oldRows) {
			// Inserted:
			fireTableRowsInserted(oldRows, newRows - 1);
		} else if (newRows < oldRows) {
			// Removed:
			fireTableRowsDeleted(newRows, oldRows - 1);
		}
	}
	
	public int getColumnCount() {
		return columnCount;
	}
	
	public int getRowCount() {
		return items.size();
	}
	
	/**
	 * Every column gets the whole PriceItem.
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		PriceItem item = (PriceItem)items.get(rowIndex);
		return item;
	}

}
