/*
 * Edits the catalog node under the lead selection, falling back to the first selected path.
 * Interiors (ValueItem) open the interior editor with key editing enabled; any other node is
 * treated as a category. When the editor returns a different non-empty key, an interior is
 * replaced by a duplicate under the new key through the dialog's duplicateInterior and the
 * selection moves to it, while a category is rekeyed in the catalog's CategoryTree. In every
 * confirmed case the tree model is told the node changed.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.CategoryNode;
import esign.CategoryTree;
import esign.Identifier;
import esign.ValueItem;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class EditCatalogItemAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  EditCatalogItemAction(InteriorManagerDialog dialog) {
    super("EditCatalogItemAction");
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent evt) {
    // The lead path is the node last right-clicked in the tree (TreePopupListener sets it), which
    // in a multi-selection can differ from the first selected path.
    TreePath path = dialog.catalogTree.getLeadSelectionPath();
    if (path == null) {
      path = dialog.catalogTree.getSelectionPath();
    }
    Object item = null;
    if (path != null && path.getLastPathComponent() != null) {
      item =
        path.getLastPathComponent();
    }
    if (item != null) {
      if (item instanceof ValueItem) {
        EditInteriorItemDialog dialog2 =
          new EditInteriorItemDialog(dialog, (ValueItem) item, false, dialog.manager);
        // enable key editing to allow re-keying interiors in the catalog
        dialog2.enableKeyEditing(true);
        dialog2.open();
        if (!dialog2.hasBeenCanceled()) {
          // check for an update of the identifying key
          String newKey = dialog2.getKey();
          // A null, empty or unchanged key leaves the item as it is and only refreshes its node.
          if (newKey != null && !newKey.isEmpty() &&
              !newKey.equals(dialog2.getItem().getDefinition().getIdentifier())) {
            // redirect references to the item to a duplicate
            ValueItem duplicate = dialog.duplicateInterior(dialog2.getItem(), newKey);
            item = duplicate;
            // update the tree path
            Object[] elements = path.getPath();
            elements[elements.length-1] = duplicate;
            TreePath modifiedPath = new TreePath(elements);
            dialog.treeModel.nodeChanged(duplicate);
            // refresh the selection path
            dialog.catalogTree.removeSelectionPath(path);
            dialog.catalogTree.addSelectionPath(modifiedPath);
          } else {
            dialog.treeModel.nodeChanged(dialog2.getItem());
          }
        }
        // item now refers to the duplicate if one was made, so the re-keyed interior is the one
        // that gets selected.
        if (!dialog2.hasBeenCanceled() && dialog2.isInteractiveRunning()) {
          dialog.setSelectedInterior((ValueItem) item);
        }
      } else {
        EditCategoryDialog dialog2 =
          new EditCategoryDialog(dialog, (CategoryNode) item, false, dialog.manager);
        dialog2.open();
        if (!dialog2.hasBeenCanceled()) {
          String newKey = dialog2.getKey();
          if (newKey != null && !newKey.isEmpty() &&
              !newKey.equals(dialog2.getCategory().getDefinition().getIdentifier())) {
            CategoryTree tree = (CategoryTree) dialog.manager.getCatalog().getCatalogState();
            tree.rekey(dialog2.getCategory().getDefinition(), new Identifier(newKey));
          }
          dialog.treeModel.nodeChanged(dialog2.getCategory());
        }
      }
    }
  }

}
