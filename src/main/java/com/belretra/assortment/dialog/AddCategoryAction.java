/*
 * Adds a category to the catalog tree. The parent is the selected node, or the model's root when
 * nothing is selected. The category editor opens without an existing category, and its result is
 * inserted under that parent unless the editor was cancelled.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.NamedMarker;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class AddCategoryAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  AddCategoryAction(InteriorManagerDialog dialog) {
    super("AddCategoryAction");
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent evt) {
    NamedMarker parent = null;
    TreePath path = dialog.catalogTree.getSelectionPath();
    if (path != null && path.getLastPathComponent() != null) {
      parent = (NamedMarker) path.getLastPathComponent();
    } else {
      // With no selection the category goes directly below the hidden root.
      parent = (NamedMarker) dialog.catalogTree.getModel().getRoot();
    }
    EditCategoryDialog dialog2 =
      new EditCategoryDialog(dialog, null, false, dialog.manager);
    dialog2.open();
    if (!dialog2.hasBeenCanceled()) {
      // add the new category to the location identified by the marker
      dialog.treeModel.insertNode(parent, dialog2.getCategory());
    }
  }
  
}
