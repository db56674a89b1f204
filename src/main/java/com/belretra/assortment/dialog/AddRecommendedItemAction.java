/*
 * Adds a recommendation to the item selected in the catalog tree. An editor for a new recommended
 * item opens with a key derived from that item. On OK the new item is registered as recommended
 * and attached as a child of the selected item, and the table is reloaded from the manager.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.PriceItem;

import java.awt.event.ActionEvent;
import java.util.List;

import javax.swing.tree.TreePath;

class AddRecommendedItemAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  AddRecommendedItemAction(InteriorManagerDialog dialog) {
    super("AddRecommendedItemAction");
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent evt) {
    TreePath path = dialog.catalogTree.getSelectionPath();
    // Only item nodes qualify; for a category or no selection the action does nothing.
    if (path != null && path.getLastPathComponent() != null
        && path.getLastPathComponent() instanceof PriceItem) {
      PriceItem item =
        (PriceItem) path.getLastPathComponent();
      
      EditRecommendedItemDialog dialog2 =
        new EditRecommendedItemDialog(dialog, null, false, dialog.manager, dialog.textureDatabase, dialog.itemContainer, dialog.patternManager, dialog.listModel);
      // For an identifier x the manager receives x followed by "r", and whatever uniqueKey returns
      // becomes the key the editor starts with.
      dialog2.setKey(
          dialog.manager.uniqueKey(
              // derive a unique key from the item's identifier
              item.getDefinition().getIdentifier() + "r"));
      dialog2.setVisible(true);

      if (dialog2.isOK()) {
        dialog.manager.addRecommended(dialog2.getItem());
        dialog.manager.addChildItem(item, (PriceItem) dialog2.getItem());
        // The table is refilled from resolveItems, the same source valueChanged uses, so it shows
        // the new recommendation in the manager's order.
        List feed = dialog.manager.resolveItems(item.getDefinition());
        dialog.recommendedTableModel.setItems(feed);
      }
    }
  }
  
}
