/*
 * Imports archives into the category selected in the tree, or into the root without a selection,
 * through the dialog's importItems. When keys come back, the first is looked up in the catalog's
 * data store; if it is found, the tree is reloaded and fully expanded and that item is selected
 * and scrolled into view. Validation is refreshed after any non-empty import.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.Identifier;
import esign.ItemContainer;
import esign.NamedMarker;
import esign.PriceItem;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class ImportItemAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  ImportItemAction(InteriorManagerDialog dialog) {
    super("ImportItemAction");
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent evt) {
    NamedMarker parent = null;
    TreePath path = dialog.catalogTree.getSelectionPath();
    if (path != null && path.getLastPathComponent() != null) {
      parent = (NamedMarker) path.getLastPathComponent();
    } else {
      parent = (NamedMarker) dialog.catalogTree.getModel().getRoot();
    }
    // A null or empty result, from a cancelled chooser or files without categories, ends the
    // action with no change to the view.
    Identifier[] keys = dialog.importItems(parent.getDefinition());
    if(keys != null && keys.length != 0) {
      ItemContainer catalogItems =
        dialog.manager.getCatalog().getDataStore();
      // determine the top element of the imported list
      PriceItem firstItem = catalogItems.findItem(keys[0]);
      if (firstItem != null) {
        // expand the tree and navigate to the first item
        path = new TreePath(dialog.treeModel.getPath(firstItem));
        dialog.treeModel.reload();
        dialog.catalogTree.expandTree();
        dialog.catalogTree.setSelectionPath(path);
        dialog.catalogTree.scrollPathToVisible(path);
      }
      dialog.refreshValidation();
    }
  }

}
