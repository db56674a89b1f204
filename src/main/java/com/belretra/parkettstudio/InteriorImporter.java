package com.belretra.parkettstudio;

import esign.CatalogManager;
import esign.CategoryNode;
import esign.CategoryTree;
import esign.Identifier;
import esign.ModelSynchronizer;
import esign.NamedMarker;
import esign.ObjectList;
import esign.PriceItem;
import esign.ProductRepositoryImpl;
import esign.CategoryItems;
import esign.ValueItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A synchronizer to import an interior data model into the currently loaded
 * item catalog and category tree.
 */
/*default*/
final class InteriorImporter extends ModelSynchronizer {

    /**
     * Creates a new importer.
     *
     */
    /*default*/
    InteriorImporter(InteriorManager owner) {
    }

    /*
     * (non-Javadoc)
     *
     * @see esign.ModelSynchronizer#synchronize(esign.CatalogManager,
     * esign.ObjectList)
     */
    @Override
    public final void synchronize(CatalogManager catalogManager, ObjectList data) {
        // The data store and catalog state must be these concrete types, or the casts throw
        // ClassCastException.
        ProductRepositoryImpl catalogStore = (ProductRepositoryImpl) catalogManager.getDataStore();
        CategoryTree tree = (CategoryTree) catalogManager.getCatalogState();
        // import items
        List l = data.getItems();
        Iterator it = l.iterator();
        while (it.hasNext()) {
            ValueItem child = (ValueItem) it.next();
            PriceItem version;
            // Only new items are added; an item whose identifier already exists is logged and left
            // unchanged, not updated.
            if ((version = catalogStore.findItem(child.getDefinition())) == null) {
                // add new item to the store
                catalogStore.addItem(child);
            } else {
                // item update not supported by import
                InteriorManager.log.info("InteriorManager: item '" + child.getDefinition() + "' already exists");
            }
        }
        // import categories
        l = data.getCategories();
        // Top-level imported categories are attached directly under the tree root.
        Identifier rootIdentifier = tree.getRoot().getDefinition();
        it = l.iterator();
        while (it.hasNext()) {
            CategoryNode category = (CategoryNode) it.next();
            importCategory(tree, rootIdentifier, category);
        }
        // import nodes
        l = data.getNodes();
        it = l.iterator();
        while (it.hasNext()) {
            CategoryItems node = (CategoryItems) it.next();
            // Node links are made last, after all items and categories have been added.
            tree.linkAll(node.getKey(), node.getChildren());
        }
    }

    /**
     * Imports the given category into the given tree model. The parent
     * identifier parameter refers to the next existing parent category.
     *
     * @param tree          the tree to add to
     * @param parentId the id of the parent node to add to
     * @param category     the category to add
     */
    private void importCategory(CategoryTree tree, Identifier parentId, CategoryNode category) {
        // detach child categories, keeping a copy of them
        List categories = new ArrayList(category.getCategories());
        // Child categories are removed from the node before it is attached, and the copy keeps
        // them. The tree receives the node without its subtree, and each child is then attached
        // one by one.
        for (int i = categories.size() - 1; i >= 0; i--) {
            CategoryNode child = (CategoryNode) categories.get(i);
            category.removeCategory(child);
        }
        Identifier id = category.getDefinition();
        NamedMarker check = tree.getCategory(id);
        // An existing category is not replaced. Its imported children are still processed under
        // the same identifier.
        if (check == null) {
            // attach the new category
            tree.attachCategory(parentId, category);
        } else {
            InteriorManager.log.info("InteriorManager: category '" + id + "' already exists");
        }
        // call recursively for each child
        for (int i = 0; i < categories.size(); i++) {
            CategoryNode child = (CategoryNode) categories.get(i);
            // Children use this category's identifier as their parent, whether it was newly
            // attached or already present.
            this.importCategory(tree, id, child);
        }
    }


}
