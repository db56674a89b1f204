package com.belretra.parkettstudio.ui;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Shows the category nodes of the accessory picker by their names (see ProjectTreeNode.toString),
 * with the node's own icon where it has one.
 */
final class CategoryTreeRenderer extends DefaultTreeCellRenderer {
	@Override
	public final Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected,
			boolean expanded, boolean leaf, int row, boolean hasFocus) {
		super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
		if (value instanceof ProjectTreeNode && ((ProjectTreeNode) value).getIcon() != null)
			setIcon(((ProjectTreeNode) value).getIcon());
		return this;
	}
}
