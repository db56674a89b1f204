/*
 * Tree view of the catalog for the dialog. It renders nodes with the catalog renderer, hides the
 * root and expands everything on creation. It also binds the delete and move keys to the dialog's
 * actions, attaches the tree context menu and opens the item editor on a double click on an item.
 */
package com.belretra.assortment.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.tree.TreePath;

import esign.PriceItem;

public class CatalogItemTree extends JTree {

  /**
   * Owning dialog; its actions and manager must already exist when this constructor runs, because
   * it reads them.
   */
  final InteriorManagerDialog dialog;
  
  public CatalogItemTree(final InteriorManagerDialog dialog, CatalogItemTreeModel model) {

    super(model);
    this.dialog = dialog;

    // adapt the layout
    CatalogItemTreeCellRenderer r = new CatalogItemTreeCellRenderer(dialog.manager);
    r.setDefaultName("Kategorien");
    setCellRenderer(r);
    // A row height of 0 makes each row as tall as its rendered cell.
    setRowHeight(0);
    // Asks for a preferred viewport height of a single row; the enclosing scroll pane in the split
    // pane decides the real size.
    setVisibleRowCount(1);
    setRootVisible(false);
    setShowsRootHandles(true); // enable shows the + handle for categories

    // expand all categories
    expandTree();
    
    // use the delete accelerator key instead of overwriting the key
    getInputMap().put(
        (KeyStroke) dialog.deleteCatalogItemAction.getValue(Action.ACCELERATOR_KEY),
        "delete");
    getActionMap().put("delete", dialog.deleteCatalogItemAction);
    
    // The dialog's action accelerators are bound under names in the tree's own input and action
    // maps, so pressing them while the tree has focus runs the dialog's actions.
    getInputMap().put(
        (KeyStroke) dialog.moveItemUpAction.getValue(Action.ACCELERATOR_KEY),
        "moveUp");
    getActionMap().put("moveUp", dialog.moveItemUpAction);
    getInputMap().put(
        (KeyStroke) dialog.moveItemDownAction.getValue(Action.ACCELERATOR_KEY),
        "moveDown");
    getActionMap().put("moveDown", dialog.moveItemDownAction);
    
    addMouseListener(new TreePopupListener(dialog));

    addMouseListener(new MouseAdapter() {
      public void mouseClicked(MouseEvent evt) {
        TreePath path = getSelectionPath();
        if (path != null && path.getLastPathComponent() != null) {
          if (path.getLastPathComponent() instanceof PriceItem) {
            // Only items open the editor; a double click on a category is left to the tree's
            // default expand and collapse.
            if (evt.getClickCount() == 2) {
              ActionEvent e =
                new ActionEvent(this, 0, null);
              dialog.editCatalogItemAction.actionPerformed(e);
            }
          }
        }
      }
    });

  }

  /**
   * getRowCount is read again on every pass and grows as rows expand, so nested categories
   * revealed by one expansion are expanded later in the same loop.
   */
  public final void expandTree() {
    // expand the tree completely
    for (int row = 0; row < getRowCount(); row++) {
      expandRow(row);
    }
  }

}
