/*
 * Finds catalog items that match a given item, but only when one of its parent categories has the
 * WoodenFloor definition as its own parent. It scans every child key of that category and keeps
 * the items whose manufacturer, length, width, height and fixingID all equal the given item's. The
 * result is sorted with ElementComparator.
 */
package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class FloorMatcher {

	private CatalogManager model;
	private Comparator comparator;

	public FloorMatcher(CatalogManager model) {
		super();
		this.model = model;
		new RuleResultCollector(model);
		this.comparator = new ElementComparator();
	}

	public final CatalogManager getModel() {
		return model;
	}

	public final List findMatchingItems(PriceItem item, boolean exact) {

		Identifier currid;
		Object o;

		List result = new ArrayList();
		ItemContainer itemspace = model.getDataStore();
		CategoryTree struct = model.getCatalogState();
		Identifier woodfloorid = new Identifier("WoodenFloor");
		Identifier[] floorids = struct.getParents(item.getDefinition());
		int superid = -1;
		// Stops at the first parent category whose own parent's definition is WoodenFloor; superid
		// stays -1 when getParents returns null or no parent qualifies, and an empty list is
		// returned.
		for (int i = 0; floorids != null && i < floorids.length && superid == -1; i++) {
			o = struct.getParent(floorids[i]).getDefinition();
			if (woodfloorid.equals(o)) {
				superid = i;
			}
		}
		if (superid != -1) {

			// These values call equals on the given item's side, so all five properties must be
			// set on it.
			Object manu = item.getProperty("manufacturer");
			Object len = item.getProperty("length");
			Object wid = item.getProperty("width");
			Object thick = item.getProperty("height");
			Object fix = item.getProperty("fixingID");

			Identifier[] matches;
			if ((matches = struct.getAllChildKeys(floorids[superid])) != null) {
				for (int i = 0; i < matches.length; i++) {
					currid = matches[i];
					// findItem must return an item for every child key, since its properties are
					// read without a null check.
					PriceItem found = itemspace.findItem(currid);
					if (manu.equals(found.getProperty("manufacturer"))
							&& len.equals(found.getProperty("length")) && wid.equals(found.getProperty("width"))
							&& thick.equals(found.getProperty("height")) && fix.equals(found.getProperty("fixingID"))) {
						result.add(found);
					}
				}
			}

			// Sorting applies only to the matches collected above.
			if (comparator != null) {
				Collections.sort(result, comparator);
			}
		}

		return result;
	}
}
