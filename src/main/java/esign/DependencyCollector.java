package esign;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Gathers what depends on a key in the catalog tree: the key itself, its subcategories and the
 * items linked to them, down to the leaves.
 */
public final class DependencyCollector {

    private CatalogManager catalog;

    public DependencyCollector(CatalogManager catalog) {
        this.catalog = catalog;
    }

    /**
     * Returns the key and every key below it, each once.
     */
    public final HashSet collectAll(Identifier key) {
        HashSet result = new HashSet();
        collect(key, result);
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
