package com.belretra.assortment.dialog;

import esign.Item;

import javax.swing.table.DefaultTableCellRenderer;

public class CatalogItemTableCellRenderers$NameRenderer
  extends DefaultTableCellRenderer
{
	private boolean tooltipEnabled = false;

	public final void setTooltipEnabled(boolean tooltipEnabled)
	{
		this.tooltipEnabled = tooltipEnabled;
	}

	@Override
	protected void setValue(Object value)
	{
		Item item = (Item) value;

		setText(item == null ? "" : item.getName());
		// While the tooltip is disabled it is left untouched rather than cleared. A null item
		// clears it when enabled.
		if (tooltipEnabled)
    {
			setToolTipText(item == null ? null : item.getName());
    }
	}
}
