/*
 * Opens the recommended-item editor on one row of the recommendation table, the lead row or else
 * the first selected row. After OK it tells the table that row changed and revalidates if the
 * dialog currently shows an error.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.ValueItem;

import java.awt.event.ActionEvent;

class EditRecommendedItemAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  EditRecommendedItemAction(InteriorManagerDialog dialog) {
    super("EditCatalogItemAction");
    this.dialog = dialog;
  }
  
  public void actionPerformed(ActionEvent evt) {
    int[] selected = dialog.recommendedTable.getSelectedRows();
    // Nothing happens without a selected row.
    if (selected == null || selected.length == 0) {
      return;
    }
    // -1 means there is no lead row; then the first selected row is edited.
    int index = dialog.recommendedTable.getSelectionModel().getLeadSelectionIndex();
    ValueItem item =
      (ValueItem) dialog.recommendedTableModel.getValueAt(
          index != -1 ? index : selected[0], 0);
      
    EditRecommendedItemDialog dialog2 =
      new EditRecommendedItemDialog(dialog, item, false, dialog.manager, dialog.textureDatabase, dialog.itemContainer, dialog.patternManager, dialog.listModel);
    dialog2.setVisible(true);
    if (dialog2.isOK()) {
      // The edited row (the lead row, or the first selected row when there is no lead) is
      // announced as updated.
      dialog.recommendedTableModel.fireTableRowsUpdated(
          index != -1 ? index : selected[0], index != -1 ? index : selected[0]);
      // Revalidating only while an error is shown lets a repaired item clear that error.
      if (dialog.messages.isError()) {
        dialog.refreshValidation();
      }
    }
  }

}
