package com.belretra.assortment.dialog;

import esign.Item;

import javax.swing.table.DefaultTableCellRenderer;

public class CatalogItemTableCellRenderers$DescriptionRenderer
  extends DefaultTableCellRenderer
{
	@Override
	protected void setValue(Object value)
	{
		Item item = (Item) value;

		// A null cell renders as empty text; otherwise the localized name at index 0 is shown.
		setText(item == null ? "" : item.getLocalizedName(0));
	}
}
