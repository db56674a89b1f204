/*
 * Supplies the chosen catalog items together with everything they depend on. The supplied list
 * must hold Identifier objects.
 */
package com.belretra.parkettstudio.ui;

import esign.CatalogManager;
import esign.DependencyCollector;
import esign.Identifier;
import esign.ItemContainer;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

final class SelectedItemsProvider implements ItemSupplier {

	private CatalogManager catalog;
	private DependencyCollector collector;
	private List items;

	public SelectedItemsProvider(CatalogManager catalog, List items) {
		this.catalog = catalog;
		collector = new DependencyCollector(catalog);
		this.items = items;
	}

	public final List getItems() {
		ArrayList transferItems = new ArrayList();
		// A null or empty list yields an empty result. Otherwise the identifier sets from
		// collectAll for each item are merged into one HashSet, so a shared dependency appears
		// once. Each identifier is then looked up in the catalog's data store, in no fixed order.
		if (items != null && items.size() != 0) {
			HashSet allIds = collector.collectAll((Identifier) items.get(0));
			for (int i = 1; i < items.size(); i++) {
				allIds.addAll(collector.collectAll((Identifier) items.get(i)));
			}
			ItemContainer data = catalog.getDataStore();
			transferItems.ensureCapacity(allIds.size());
			for (Iterator it = allIds.iterator(); it.hasNext(); ) {
				Identifier id = (Identifier) it.next();
				transferItems.add(data.findItem(id));
			}
		}
		return transferItems;
	}

}
