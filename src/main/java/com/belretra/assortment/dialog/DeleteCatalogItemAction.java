/*
 * Deletes the selected catalog nodes after a yes/no confirmation, removing each one through the
 * tree model together with the manager. It then refreshes the validation status if the dialog
 * currently shows an error.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import esign.Item;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.tree.TreePath;

class DeleteCatalogItemAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  DeleteCatalogItemAction(InteriorManagerDialog dialog) {
    super("DeleteCatalogItemAction");
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent evt) {
    TreePath path = dialog.catalogTree.getSelectionPath();
    if (path != null && path.getLastPathComponent() != null) {
      TreePath[] paths = dialog.catalogTree.getSelectionPaths();
      Item item =
        (Item) path.getLastPathComponent();
      // A single selection names its node in the message; several selections use a generic
      // message, so item only matters for the single case.
      int rc =
        JOptionPane.showConfirmDialog(
          dialog,
          paths.length > 1 ? ApplicationConfig
              .getLocalizedString("DeleteCatalogItemAction.message_multi")
              : MessageFormat.format(ApplicationConfig
                  .getLocalizedString("DeleteCatalogItemAction.message"),
                  new Object[] { item.getName() }),
          ApplicationConfig.getLocalizedString("MESSAGE"),
          JOptionPane.YES_NO_OPTION,
          JOptionPane.QUESTION_MESSAGE);
      if (rc == JOptionPane.YES_OPTION) {
        // Walks the selection from its last path to its first and removes each node.
        for (int i = paths.length-1; i >= 0; i--) {
          Item leaf =
            (Item) paths[i].getLastPathComponent();
          dialog.treeModel.removeNode(leaf, dialog.manager);
        }
      }
      // Checked even when the user answered no; revalidating can clear an error that a now removed
      // item caused.
      if (dialog.messages.isError()) {
        dialog.refreshValidation();
      }
    }
  }

}
