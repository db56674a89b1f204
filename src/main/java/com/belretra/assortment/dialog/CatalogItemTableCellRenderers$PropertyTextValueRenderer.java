package com.belretra.assortment.dialog;

import esign.Item;

import javax.swing.table.DefaultTableCellRenderer;

public class CatalogItemTableCellRenderers$PropertyTextValueRenderer
  extends DefaultTableCellRenderer
{
	@Override
	protected void setValue(Object value)
	{
		Item item = (Item) value;

		// A null cell renders as empty text.
		setText(item == null ? "" : item.getProperty(null).toString());
	}
}
