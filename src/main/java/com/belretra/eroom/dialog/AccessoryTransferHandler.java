/*
 * Provides Swing drag-and-drop and clipboard support for the accessory dialog. canImport accepts
 * drops only on a JTree offering a product-list, catalog-item or product-item flavor, and
 * importData hands the first such payload to the dialog's paste. createTransferable builds
 * outgoing data from the current selection. For a tree, it exports the selected node's Part as a
 * ValueItem; for a JList or JTable, it exports the selected entries as a PriceItem array. Copy is
 * the only source action.
 */
package com.belretra.eroom.dialog;

import com.belretra.assortment.dialog.CatalogItemTransferable;
import com.belretra.eroom.Part;

import esign.Item;
import esign.PriceItem;
import esign.ValueItem;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.TransferHandler;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class AccessoryTransferHandler extends TransferHandler {

	private static Logger log = Logger.getLogger(AccessoryTransferHandler.class
			.getName());

	/**
	 * Receives every imported item through its paste overloads and is set once in the constructor.
	 */
	private AccessoryDialog dialog;

	/**
	 * Creates a new instance of AccessoryTransferHandler
	 */
	public AccessoryTransferHandler(AccessoryDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public boolean importData(JComponent comp, Transferable t) {
		// Flavors are tried in the order the Transferable lists them, and the first matching one
		// wins.
		DataFlavor[] flavors = t.getTransferDataFlavors();
		try {
			// Try to import at least one
			for (int i = 0; i < flavors.length; i++) {
				DataFlavor flavor = flavors[i];

				if (CatalogItemTransferable.productItemListFlavor.equals(flavor)) {
					// Floor
					CatalogItemTransferable.ProductItemList floors = (CatalogItemTransferable.ProductItemList) t
							.getTransferData(flavor);
					dialog.paste(floors.getItems());
					return true;
				} else if (CatalogItemTransferable.catalogItemFlavor.equals(flavor)
						|| CatalogItemTransferable.productItemFlavor.equals(flavor)
						|| CatalogItemTransferable.catalogItemFlavor.equals(flavor)) {
					// Everything else
					Item item = (Item) t.getTransferData(flavor);
					dialog.paste(item);
					return true;
				}
			}
		} catch (UnsupportedFlavorException ex) {
			// A failed read is logged and falls through to return false, so the drop counts as not
			// done.
			log.log(Level.SEVERE, "Cannot import", ex);
		} catch (IOException ex) {
			log.log(Level.SEVERE, "Cannot import", ex);
		}
		return false;
	}

	@Override
	public boolean canImport(JComponent comp, DataFlavor flavors[]) {
		// Lists and tables can act as drag sources but never accept drops, so data flows only into
		// the tree.
		if (!(comp instanceof JTree))
			return false;

		// Want to have at least one compatible Flavor
		boolean canImport = false;
		for (DataFlavor flavor : flavors) {
			if (CatalogItemTransferable.productItemListFlavor.equals(flavor)
					|| CatalogItemTransferable.catalogItemFlavor.equals(flavor)
					|| CatalogItemTransferable.productItemFlavor.equals(flavor)
					|| CatalogItemTransferable.catalogItemFlavor.equals(flavor)) {
				canImport = true;
				break;
			}
		}

		return canImport;
	}

	@Override
	protected Transferable createTransferable(JComponent comp) {
		if (comp instanceof JTree) {
			JTree tree = (JTree) comp;
			TreePath[] selectionPaths = tree.getSelectionPaths();
			if (selectionPaths == null || selectionPaths.length == 0) {
				return null;
			}

			// Only the first selected path is exported, so selecting two parts sends just the
			// first part's identifier.
			Object obj = selectionPaths[0].getLastPathComponent();
			if (obj instanceof TreeNode) {
				TreeNode node = (TreeNode) obj;
				obj = ((DefaultMutableTreeNode) node).getUserObject();
				if (obj instanceof Part) {
					Part part = (Part) obj;
					// Only the part's identifier travels, and the receiver sees it as a single
					// catalog item.
					ValueItem item = new ValueItem(part.getIdentifier());
					return new CatalogItemTransferable(item);
				} else {
					return null;
				}
			} else {
				return null;
			}
		} else if (comp instanceof JList) {
			JList list = (JList) comp;
			Object[] selectedValues = list.getSelectedValues();
			if (selectedValues == null || selectedValues.length == 0) {
				return null;
			}

			PriceItem[] priceItems = new PriceItem[selectedValues.length];
			for (int i = 0; i < selectedValues.length; i++) {
				priceItems[i] = (PriceItem) selectedValues[i];
			}

			return new CatalogItemTransferable(priceItems);
		} else if (comp instanceof JTable) {
			JTable table = (JTable) comp;
			int[] selectedRows = table.getSelectedRows();
			if (selectedRows == null || selectedRows.length == 0) {
				return null;
			}

			PriceItem[] priceItems = new PriceItem[selectedRows.length];
			for (int i = 0; i < selectedRows.length; i++) {
				// Column 0 of each selected row must hold a PriceItem, and the selected view row
				// indices go straight to getValueAt.
				priceItems[i] = (PriceItem) table.getValueAt(
						selectedRows[i], 0);
			}

			return new CatalogItemTransferable(priceItems);
		} else {
			return null;
		}
	}

	@Override
	public int getSourceActions(JComponent c) {
		// Move is never offered, so a drop never removes anything from the source.
		return COPY;
	}
}
