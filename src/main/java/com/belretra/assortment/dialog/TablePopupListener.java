/*
 * Handles mouse presses on the recommendation table. A right press adjusts the table selection to
 * the pressed cell, and a popup trigger shows a context menu that is built once on first use from
 * the dialog's recommendation actions. Before every show, those actions are enabled from the
 * catalog tree's selection, the table's selection and the clipboard contents. The menu items wrap
 * the actions, so the items' enabled state follows them.
 */
package com.belretra.assortment.dialog;

import esign.ComponentGroup;
import esign.PriceItem;
import esign.SeparatorItem;
import esign.UiItem;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.tree.TreePath;

class TablePopupListener extends MouseAdapter {

  /**
   * Built lazily on the first popup and reused afterwards.
   */
  private JPopupMenu popupMenu = null;

  /**
   * Groups the menu entries and separators for layout.
   */
  private ComponentGroup componentGroup;

  private UiItem addRecommendedItem;
  private UiItem copyItem;
  private UiItem pasteItem;
  private UiItem deleteItem;
  private UiItem editItem;
  
  private InteriorManagerDialog dialog;
  
  public TablePopupListener(InteriorManagerDialog dialog) {
    super();
    this.dialog = dialog;
  }
  
  public void mousePressed(MouseEvent e) {
    // A right press on an unselected cell selects just that cell. On a selected one it adds the
    // row and column again, which keeps an existing multi-row selection intact.
    if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
      int row = dialog.recommendedTable.rowAtPoint(e.getPoint());
      int column = dialog.recommendedTable.columnAtPoint(e.getPoint());
      if (!dialog.recommendedTable.isCellSelected(row, column)) {
        dialog.recommendedTable.changeSelection(row, column, false, false);
      } else {
        dialog.recommendedTable.getSelectionModel().
            addSelectionInterval(row, row);
        dialog.recommendedTable.getColumnModel().getSelectionModel().
            addSelectionInterval(column, column);
      }
    }
    // Popup triggers arrive on press on some platforms and on release on others, so both handlers
    // check.
    if (e.isPopupTrigger()) {
      showContextMenu(e);
    }
  }

  public void mouseReleased(MouseEvent e) {
    if (e.isPopupTrigger()) {
      showContextMenu(e);
    }
  }

  private void showContextMenu(MouseEvent e) {

    // Runs only on the first popup; the later calls reuse the menu and only update states.
    if (this.popupMenu == null) {
      this.popupMenu = new JPopupMenu();
      // create individual menu items
      this.componentGroup = new ComponentGroup(popupMenu);
      this.addRecommendedItem =
        new UiItem(new JMenuItem(dialog.addRecommendedItemAction),
            dialog.addRecommendedItemAction.getId());
      componentGroup.addChild(addRecommendedItem);
      componentGroup.addChild(new SeparatorItem());
      this.copyItem =
        new UiItem(new JMenuItem(dialog.copyRecommendedAction),
            dialog.copyRecommendedAction.getId());
      componentGroup.addChild(copyItem);
      this.pasteItem =
        new UiItem(new JMenuItem(dialog.pasteRecommendedAction),
            dialog.pasteRecommendedAction.getId());
      componentGroup.addChild(pasteItem);
      componentGroup.addChild(new SeparatorItem());
      this.deleteItem =
        new UiItem(new JMenuItem(dialog.deleteRecommendedItemAction),
            dialog.deleteRecommendedItemAction.getId());
      componentGroup.addChild(deleteItem);
      componentGroup.addChild(new SeparatorItem());
      this.editItem =
        new UiItem(new JMenuItem(dialog.editRecommendedItemAction),
            dialog.editRecommendedItemAction.getId());
      componentGroup.addChild(editItem);
      this.componentGroup.updateLayout(false);
    }

    TreePath path = dialog.catalogTree.getSelectionPath();
    Object selection = null;
    if (path != null) {
      selection = path.getLastPathComponent();
    }
    boolean pasteEnabled = false;
    // Copy, delete and edit need at least one selected row.
    boolean recordEnabled = dialog.recommendedTable.getSelectedRowCount() > 0;
    // Paste needs an item selected in the tree and a clipboard holding a list of product items.
    if (selection != null && (selection instanceof PriceItem)) {
      Transferable transferable = dialog.getToolkit().getSystemClipboard()
        .getContents(null);
      if (transferable != null
          && transferable.isDataFlavorSupported(CatalogItemTransferable.productItemListFlavor)) {
        pasteEnabled = true;
      }
    }

    // Adding needs an item selected in the tree, since the new recommendation is attached to that
    // item.
    dialog.addRecommendedItemAction.setEnabled(selection != null &&
        (selection instanceof PriceItem));
    dialog.copyRecommendedAction.setEnabled(recordEnabled);
    dialog.pasteRecommendedAction.setEnabled(pasteEnabled);
    dialog.deleteRecommendedItemAction.setEnabled(recordEnabled);
    dialog.editRecommendedItemAction.setEnabled(recordEnabled);

    componentGroup.updateLayout(true);
    popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }

}
