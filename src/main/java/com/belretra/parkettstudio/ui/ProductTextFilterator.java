package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.TextFilterator;

import esign.PriceItem;

import java.util.List;

/**
 * A text filterator implementation 
 * to enable quick filtering of products.
 */
final class ProductTextFilterator implements TextFilterator {

	/**
	 * The product code and name are always added; manufacturer, height, width, length and surface
	 * only when set. Manufacturer must be a String, while the others go through toString.
	 */
	public final void getFilterStrings(List list, Object element) {
		PriceItem item = (PriceItem) element;

		// add product code
		list.add(item.getDefinition().getIdentifier());
		// add manufacturer
		Object value = item.getProperty("manufacturer");
		if(value != null) {
			list.add((String) value);
		}

		// add product name
		list.add(item.getName());

		// add height
		value = item.getProperty("height");
		if(value != null) {
			list.add(value.toString());
		}

		// add width
		value = item.getProperty("width");
		if(value != null) {
			list.add(value.toString());
		}

		// add length
		value = item.getProperty("length");
		if(value != null) {
			list.add(value.toString());
		}

		// add surface type
		value = item.getProperty("surface");
		if(value != null) {
			list.add(value.toString());
		}
	}
}
