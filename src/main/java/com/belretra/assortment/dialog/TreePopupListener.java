/*
 * Drives the catalog tree's context menu. A right press moves the selection and lead to the node
 * under the pointer, and a popup trigger shows a menu built once from the dialog's catalog
 * actions. Before each show, the selected node (an item, a category, or the root or nothing)
 * decides which entries are visible, the clipboard's data flavors decide whether paste is enabled,
 * and add-interior also needs the "License.enable_pe" property to be true. Export is always
 * visible, and the move actions keep the enabled state set by the dialog's valueChanged.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.AssortmentManager;
import com.belretra.util.ApplicationConfig;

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

class TreePopupListener extends MouseAdapter {

  /**
   * Built lazily on the first popup and reused afterwards.
   */
  private JPopupMenu popupMenu = null;

  /**
   * Groups the menu entries and separators for layout.
   */
  private ComponentGroup componentGroup;

  private UiItem addCategoryItem;
  private UiItem addInteriorItem;
  private UiItem importItem;
  private UiItem exportItem;
  private UiItem copyItem;
  private UiItem pasteItem;
  private UiItem deleteItem;
  private UiItem moveUpItem;
  private UiItem moveDownItem;
  private UiItem editItem;
  
  private InteriorManagerDialog dialog;
  
  public TreePopupListener(InteriorManagerDialog dialog) {
    super();
    this.dialog = dialog;
  }
  
  public void mousePressed(MouseEvent e) {
    // Pressing outside any row gives a null path, which clears the selection, so the menu then
    // acts as for the root.
    if ((e.getModifiers() & MouseEvent.BUTTON3_MASK) != 0) {
      TreePath newPath = 
        dialog.catalogTree.getPathForLocation(e.getX(), e.getY());
      // Keeps an existing multi-selection when the pressed node is part of it.
      if (!dialog.catalogTree.isPathSelected(newPath)) {
        dialog.catalogTree.setSelectionPath(newPath);
      }
      // The lead always becomes the pressed node, and EditCatalogItemAction prefers the lead over
      // the first selected path.
      dialog.catalogTree.setLeadSelectionPath(newPath);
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

    // Runs only on the first popup; the later calls reuse the menu and only update visibility and
    // states.
    if (this.popupMenu == null) {
      this.popupMenu = new JPopupMenu();
      // create individual menu items
      this.componentGroup = new ComponentGroup(popupMenu);
      this.addCategoryItem =
        new UiItem(new JMenuItem(dialog.addCategoryAction),
            dialog.addCategoryAction.getId());
      componentGroup.addChild(addCategoryItem);
      this.addInteriorItem =
        new UiItem(new JMenuItem(dialog.addInteriorAction),
            dialog.addInteriorAction.getId());
      componentGroup.addChild(addInteriorItem);
      componentGroup.addChild(new SeparatorItem());
      this.importItem =
        new UiItem(new JMenuItem(dialog.importItemAction),
            dialog.importItemAction.getId());
      componentGroup.addChild(importItem);
      this.exportItem =
        new UiItem(new JMenuItem(dialog.exportItemAction),
            dialog.exportItemAction.getId());
      componentGroup.addChild(exportItem);
      componentGroup.addChild(new SeparatorItem());
      this.copyItem =
        new UiItem(new JMenuItem(dialog.copyAction),
            dialog.copyAction.getId());
      componentGroup.addChild(copyItem);
      this.pasteItem =
        new UiItem(new JMenuItem(dialog.pasteAction),
            dialog.pasteAction.getId());
      componentGroup.addChild(pasteItem);
      componentGroup.addChild(new SeparatorItem());
      this.deleteItem =
        new UiItem(new JMenuItem(dialog.deleteCatalogItemAction),
            dialog.deleteCatalogItemAction.getId());
      componentGroup.addChild(deleteItem);
      componentGroup.addChild(new SeparatorItem());
      this.moveUpItem =
        new UiItem(new JMenuItem(dialog.moveItemUpAction),
            dialog.moveItemUpAction.getId());
      componentGroup.addChild(moveUpItem);
      this.moveDownItem =
        new UiItem(new JMenuItem(dialog.moveItemDownAction),
            dialog.moveItemDownAction.getId());
      componentGroup.addChild(moveDownItem);
      componentGroup.addChild(new SeparatorItem());
      this.editItem =
        new UiItem(new JMenuItem(dialog.editCatalogItemAction),
            dialog.editCatalogItemAction.getId());
      componentGroup.addChild(editItem);
      this.componentGroup.updateLayout(false);
    }

    TreePath path = dialog.catalogTree.getSelectionPath();
    Object selection = null;
    if (path != null) {
      selection = path.getLastPathComponent();
    }
    boolean pasteEnabled = false;
    boolean addInteriorVisible = false;
    boolean selectionPresent = false;
    boolean addCategoryVisible = false;
    // With an item selected, only copy, delete, move and edit apply. A non-root category also
    // shows add category, add interior and import. With the root or no selection, only add
    // category and import are shown.
    if (selection != null && (selection instanceof PriceItem)) {
      addCategoryVisible = false;
      selectionPresent = true;
    } else if (selection != null && selection != dialog.catalogTree.getModel().getRoot()) {
      addCategoryVisible = true;
      addInteriorVisible = true;
      selectionPresent = true;
    } else {
      // only categories can be added to the root
      addCategoryVisible = true;
    }
    // check whether there is a category or an item - we cant paste items in root
    Transferable transferable = dialog.getToolkit().getSystemClipboard()
        .getContents(null);
    // A single product or a product list needs a selected node other than the root. A category can
    // be pasted on anything but an item, including the root or no selection.
    if (transferable == null) {
      pasteEnabled = false; // empty clipboard
    } else if (transferable.isDataFlavorSupported(CatalogItemTransferable.productItemFlavor)
        && selection != null && selection != dialog.catalogTree.getModel().getRoot()) {
      pasteEnabled = true; // single selection possible
    } else if (transferable.isDataFlavorSupported(CatalogItemTransferable.productItemListFlavor)
        && selection != null && selection != dialog.catalogTree.getModel().getRoot()) {
      pasteEnabled = true; // multiple selections possible
    } else if (transferable.isDataFlavorSupported(CatalogItemTransferable.categoryFlavor)
        && !(selection instanceof PriceItem)) {
      pasteEnabled = true;
    }
    addCategoryItem.setVisible(addCategoryVisible);
    ApplicationConfig config;
    // The configuration comes from the assortment manager when one exists, otherwise from the
    // application-wide instance.
    if (AssortmentManager.instance != null) {
      config = ((AssortmentManager) AssortmentManager.instance).getConfig();
    } else {
      config = ApplicationConfig.instance;
    }
    String property =
      config.getPropertyM("License.enable_pe");
    // Boolean.valueOf accepts "true" in any letter case and gives false for null or any other
    // text.
    boolean peEnabled = Boolean.valueOf(property).booleanValue();
    addInteriorItem.setVisible(addInteriorVisible && peEnabled);
    // Import is shown wherever something can be added, so it is hidden only when an item is
    // selected.
    importItem.setVisible(addCategoryVisible || addInteriorVisible);
    copyItem.setVisible(selectionPresent);
    // Paste is enabled or disabled rather than hidden, so it stays in the menu, greyed out when
    // unusable.
    dialog.pasteAction.setEnabled(pasteEnabled);
    deleteItem.setVisible(selectionPresent);
    moveUpItem.setVisible(selectionPresent);
    moveDownItem.setVisible(selectionPresent);
    editItem.setVisible(selectionPresent);
    componentGroup.updateLayout(true);
    popupMenu.show(e.getComponent(), e.getX(), e.getY());
  }

}
