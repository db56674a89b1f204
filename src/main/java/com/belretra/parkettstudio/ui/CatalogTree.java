package com.belretra.parkettstudio.ui;

import com.belretra.assortment.dialog.CatalogItemTreeCellRenderer;
import com.belretra.assortment.dialog.CatalogItemTreeModel;

import javax.swing.JTree;

/**
 * The <code>CatalogTree</code> displays a {@link CatalogItemTreeModel}
 * using a {@link CatalogItemTreeCellRenderer}.
 * @see CatalogItemTreeModel
 * @see CatalogItemTreeCellRenderer
 */
public final class CatalogTree extends JTree {

	/**
	 * Creates CatalogTree with given model.
	 * @param application gallery providing the catalog for the renderer.
	 * @param model the tree model.
	 * @see CatalogItemTreeModel
	 */
    public CatalogTree(Gallery application, CatalogItemTreeModel model) {
        super(model);
        CatalogItemTreeCellRenderer headerRenderer = new CatalogItemTreeCellRenderer(application.catalog);
        headerRenderer.setDefaultName("Kategorien");
        setCellRenderer(headerRenderer);
        // A row height of 0 lets the renderer decide each row's height.
        setRowHeight(0);
        setVisibleRowCount(1);
        // With the root hidden but root handles shown, the top-level categories appear as
        // expandable roots.
        setRootVisible(false);
        setShowsRootHandles(true);
        expandTree();
    }

    /**
     * Expands all rows of the tree, including rows that appear while expanding.
     */
    public void expandTree() {
        // getRowCount is read again on every pass, so rows revealed by expanding row i are reached
        // and expanded as well.
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
    }
}
