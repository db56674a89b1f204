/*
 * Shows a tree model with a hidden root and every node expanded once it is built, and skips
 * scrolling until the tree has a size.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.JTree;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

/**
 * A tree that is fully expanded on creation.
 */
public final class AutoExpandTree extends JTree {

    public AutoExpandTree(PatternSelectionPanel panel, TreeModel treeModel) {
        super(treeModel);

        setRowHeight(0);
        setVisibleRowCount(1);
        setRootVisible(false);
        setShowsRootHandles(true);

        expandTree();
    }

    private void expandTree() {
        // getRowCount is read again on each pass, so rows added by expanding a node are expanded
        // in turn.
        for (int i = 0; i < getRowCount(); i++) {
            expandRow(i);
        }
    }

    @Override
    public final void scrollPathToVisible(TreePath path) {
        if (getWidth() > 0 && getHeight() > 0) {
            super.scrollPathToVisible(path);
        }
    }
    
}
