/*
 * Gathers the child keys of the given identifiers from the catalog's category tree. By default it
 * keeps only the keys that every identifier shares, and setIntersect switches it to a union
 * without duplicates. collectShapes then looks up each collected key in the item container, in the
 * same order. The mode is read when collectCommon runs, so setIntersect must be called before
 * that.
 */
package esign;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class RuleResultCollector {

    /**
     * Chooses between intersection and union in collectCommon, and the instance initializer starts
     * it as true.
     */
    private boolean intersect;

    {
        intersect = true;
    }
    public final void setIntersect(boolean value) {
        intersect = value;
    }

    public RuleResultCollector(CatalogManager catalog) {
        dataStore = catalog;
    }

    private CatalogManager dataStore;

    /**
     * Intersect mode keeps the first identifier's child order and stops early once the result is
     * empty, and any identifier without children gives an empty result. Example: children [a,b,c]
     * then [c,b,d] give [b,c].
     */
    public final List collectCommon(Collection ids) {
        ArrayList bindingList = null;
        CategoryTree tree = dataStore.getCatalogState();
        Identifier forest;
        if (intersect) {
            Iterator it = ids.iterator();
            while (it.hasNext()) {
                forest = (Identifier) it.next();
                int childrenCount;
                if ((childrenCount = tree.getChildCount(forest)) <= 0) {
                    bindingList = new ArrayList();
                    break;
                }
                Identifier children1[]
                        = tree.getChildKeys(forest, 0, childrenCount - 1);
                if (bindingList == null) {
                    bindingList = new ArrayList(childrenCount);
                    for (int i = 0; i < childrenCount; i++) {
                        bindingList.add(children1[i]);
                    }
                } else {
                    bindingList.retainAll(Arrays.asList(children1));
                }
                if (bindingList.isEmpty()) {
                    break;
                }
            }
        } else {
            bindingList = new ArrayList();
            // The set skips keys that were already added, so the union keeps first-seen order.
            // Example: [a,b] and [b,c] give [a,b,c].
            Set visited = new HashSet();
            for (Object id : ids) {
                forest = (Identifier) id;
                int count;
                if ((count = tree.getChildCount(forest)) > 0) {
                    bindingList.ensureCapacity(bindingList.size() + count);
                    Identifier keys[]
                            = tree.getChildKeys(forest, 0, count - 1);
                    for (int j = 0; j < count; j++) {
                        Identifier child = keys[j];
                        if (!visited.contains(child)) {
                            bindingList.add(child);
                            visited.add(child);
                        }
                    }
                }
            }
        }
        // This is null only when intersect mode got no identifiers, so callers never receive null.
        if (bindingList == null) {
            bindingList = new ArrayList();
        }
        return bindingList;
    }

    public final List collectShapes(Collection ids) {
        List keysList = collectCommon(ids);
        ItemContainer container = dataStore.getDataStore();
        PriceItem items[] = new PriceItem[keysList.size()];
        int i = 0;
        for (Object it : keysList) {
            items[i++] = container.findItem((Identifier) it);

        }
        // Arrays.asList returns a fixed-size list backed by the array, so callers cannot add or
        // remove entries.
        return Arrays.asList(items);
    }
}
