package com.belretra.assortment.dialog;

import esign.Item;

import javax.swing.table.DefaultTableCellRenderer;

public class CatalogItemTableCellRenderers$KeyRenderer
  extends DefaultTableCellRenderer
{
	private boolean tooltipEnabled = false;

	@Override
	protected void setValue(Object value)
	{
		Item item = (Item) value;

		// Shows the identifier of the item's definition. A null cell renders as empty text.
		setText(item == null ? "" : item.getDefinition().getIdentifier());
	}
}
