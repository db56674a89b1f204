package esign;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Gathers the catalog items that depend on a key in the catalog tree: the key itself if it is an
 * item and the items linked to it and its subcategories, down to the leaves.
 */
public final class DependencyCollector {

    private CatalogManager catalog;

    public DependencyCollector(CatalogManager catalog) {
        this.catalog = catalog;
    }

    /**
     * Returns the keys of the catalog items at and below the key, each once; category keys are
     * only walked through.
     */
    public final HashSet collectAll(Identifier key) {
        HashSet result = new HashSet();
        collect(key, result);
        ItemContainer items = catalog.getDataStore();
        for (Iterator it = result.iterator(); it.hasNext(); ) {
            if (items.findItem((Identifier) it.next()) == null) {
                it.remove();
            }
        }
        return result;
    }

    private void collect(Identifier key, HashSet result) {
        // A key met before is not followed again, so shared children and cycles end here.
        if (!result.add(key)) {
            return;
        }
        CategoryTree tree = catalog.getCatalogState();
        int count = tree.getCategoryCount(key);
        if (count > 0) {
            Identifier[] keys = tree.getCategoryKeys(key, 0, count - 1);
            for (int i = 0; i < keys.length; i++) {
                collect(keys[i], result);
            }
        }
        count = tree.getChildCount(key);
        if (count > 0) {
            Identifier[] keys = tree.getChildKeys(key, 0, count - 1);
            for (int i = 0; i < keys.length; i++) {
                collect(keys[i], result);
            }
        }
    }

    /**
     * Returns the items of the catalog found below the key.
     */
    public final List resolveElements(Identifier key) {
        ArrayList result = new ArrayList();
        ItemContainer items = catalog.getDataStore();
        for (Object id : collectAll(key)) {
            PriceItem item = items.findItem((Identifier) id);
            if (item != null && !id.equals(key)) {
                result.add(item);
            }
        }
        return result;
    }
}
