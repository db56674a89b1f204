package com.belretra.assortment.dialog;

import esign.PriceItem;

public class CatalogItemTransferable$ProductItemList
{
	private PriceItem[] items;

	/**
	 * The array is stored as given, so later changes to it show through getItems.
	 */
	public CatalogItemTransferable$ProductItemList(PriceItem[] items)
	{
		this.items = items;
	}

	public final PriceItem[] getItems()
	{
		return items;
	}
}
