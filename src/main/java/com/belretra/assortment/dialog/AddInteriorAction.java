/*
 * Adds an interior to the catalog. The parent is the selected node, or else the root, and the
 * interior editor opens without an existing item. On confirmation the new item is inserted under
 * the parent, and the parent's path is expanded so the new row can be seen.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.NamedMarker;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class AddInteriorAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  AddInteriorAction(InteriorManagerDialog dialog) {
    super("AddInteriorAction");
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
    EditInteriorItemDialog dialog2 =
      new EditInteriorItemDialog(dialog, null, false, dialog.manager);
    dialog2.open();
    if (!dialog2.hasBeenCanceled()) {
      // add the new interior to the location identified by the marker
      dialog.treeModel.insertNode(parent, dialog2.getItem());
      // Expansion only happens when there was a selection; with the root as parent there is no
      // path to expand.
      if (path != null) {
        if (dialog.catalogTree.isCollapsed(path)) {
          dialog.catalogTree.expandPath(path);
        }
      }
    }
    // If the editor reports isInteractiveRunning, the new interior becomes the dialog's selection,
    // and setSelectedInterior confirms this dialog.
    if (!dialog2.hasBeenCanceled() && dialog2.isInteractiveRunning()) {
      dialog.setSelectedInterior(dialog2.getItem());
    }
  }
  
}
