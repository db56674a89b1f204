package com.belretra.parkettstudio.ui;

import javax.swing.JTable;
import javax.swing.table.TableModel;

/**
 * The product table of a filterable item panel (the products the quote's selection dialog offers).
 */
final class ItemTable extends JTable {
	ItemTable(AccessoryProductItemSelection owner, TableModel model) {
		super(model);
	}
}
