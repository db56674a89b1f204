/*
 * Shows the dialog's node tree with the root hidden and every row expanded at creation. Each
 * AttributeNode that has an icon is drawn with that icon. The Delete key and the right-click menu
 * run the cut, copy, paste and delete actions held by the AccessoryDialog, so those actions must
 * exist before this tree is built.
 */
package com.belretra.eroom.dialog;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;

/**
 * Tree of the accessory dialog: floors, regions, edges and their parts, with the icon of each
 * node, a context menu for cut, copy, paste and delete, and the Delete key.
 */
class EroomTree extends JTree {
	private AccessoryDialog dialog;
	private JPopupMenu popupMenu;

	EroomTree(AccessoryDialog dialog, DefaultTreeModel model) {
		super(model);
		this.dialog = dialog;
		setRootVisible(false);
		setShowsRootHandles(true);
		setCellRenderer(new DefaultTreeCellRenderer() {
			public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded, boolean leaf, int row, boolean hasFocus) {
				super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
				// Nodes without an icon keep the default leaf or folder icon chosen by super.
				if (value instanceof AttributeNode && ((AttributeNode) value).getIcon() != null) {
					setIcon(((AttributeNode) value).getIcon());
				}
				return this;
			}
		});
		// Delete is bound only while the tree itself has focus.
		getInputMap(JComponent.WHEN_FOCUSED).put(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0), "delete");
		getActionMap().put("delete", dialog.deleteAction);
		addMouseListener(new MouseAdapter() {
			// Both press and release are checked because the popup trigger comes on press on some
			// platforms and on release on others.
			public void mousePressed(MouseEvent e) {
				showContextMenu(e);
			}

			public void mouseReleased(MouseEvent e) {
				showContextMenu(e);
			}
		});
		expandTree();
	}

	private void showContextMenu(MouseEvent e) {
		if (!e.isPopupTrigger()) {
			return;
		}
		int row = getRowForLocation(e.getX(), e.getY());
		if (row != -1) {
			// A right click on a row selects it first, so the actions work on that row; a click on
			// empty space keeps the current selection.
			setSelectionRow(row);
		}
		if (popupMenu == null) {
			popupMenu = new JPopupMenu();
			popupMenu.add(dialog.cutAction);
			popupMenu.add(dialog.copyAction);
			popupMenu.add(dialog.pasteAction);
			popupMenu.addSeparator();
			popupMenu.add(dialog.deleteAction);
		}
		popupMenu.show(this, e.getX(), e.getY());
	}

	/**
	 * Expands all nodes.
	 */
	void expandTree() {
		// getRowCount grows as rows expand, so the loop also reaches children revealed by earlier
		// expansions and opens the whole tree.
		for (int i = 0; i < getRowCount(); i++) {
			expandRow(i);
		}
	}
}
