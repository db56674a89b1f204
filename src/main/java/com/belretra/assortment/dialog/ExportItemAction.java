/*
 * Exports the subtree under the selected catalog node, or the whole catalog from the root when
 * nothing is selected. That node is passed to the dialog's static exportItems with this dialog as
 * parent.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.Item;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class ExportItemAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  ExportItemAction(InteriorManagerDialog dialog) {
    super("ExportItemAction");
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent evt) {
    Item root = null;
    TreePath path = dialog.catalogTree.getSelectionPath();
    if (path == null || path.getLastPathComponent() == null) {
      root = (Item) dialog.catalogTree.getModel().getRoot();
    } else {
      root = (Item) path.getLastPathComponent();
    }
    InteriorManagerDialog.exportItems(dialog, dialog.manager, root);
  }

}
