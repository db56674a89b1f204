/*
 * Copies a batch into a catalog in three fixed passes: every item goes into the product
 * repository, then each category is attached under the tree's root, then each node entry links its
 * children under its key.
 */
package esign;

import java.util.Iterator;

public class ModelSynchronizer {

    public void synchronize(CatalogManager framework, ObjectList batch) {
        
        // Both casts require the framework's store and state to be these concrete types; any other
        // type fails with ClassCastException.
        ProductRepositoryImpl repository = (ProductRepositoryImpl)framework.getDataStore();
        CategoryTree tree = (CategoryTree)framework.getCatalogState();
        
        // first create the items
        Iterator it = batch.getItems().iterator();
        while (it.hasNext()) {
            ValueItem next = (ValueItem)it.next();
            repository.addItem(next);
        }
        
        // now create the category structure
        it = batch.getCategories().iterator();
        
        // The root identifier is read once, and every category of the batch is attached directly
        // under it, so the batch adds one flat level.
        Identifier root = tree.getRoot().getDefinition();
        
        while (it.hasNext()) {
            CategoryNode next = (CategoryNode)it.next();
            tree.attachCategory(root, next);
        }
        
        // now add our nodes to the structure
        
        it = batch.getNodes().iterator();
        
        while (it.hasNext()) {
            CategoryItems next = (CategoryItems)it.next();
            tree.linkAll(next.getKey(), next.getChildren());
        }  
    }
    
}
