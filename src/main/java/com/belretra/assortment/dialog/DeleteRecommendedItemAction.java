package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.Item;
import esign.PriceItem;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

class DeleteRecommendedItemAction extends AbstractMenuAction {

  private InteriorManagerDialog dialog;
  
  DeleteRecommendedItemAction(InteriorManagerDialog dialog) {
    // Shares the "DeleteCatalogItemAction" identifier, and with it the text, with the catalog
    // delete action.
    super("DeleteCatalogItemAction");
    this.dialog = dialog;
  }

  public void actionPerformed(ActionEvent evt) {
    TreePath path = dialog.catalogTree.getSelectionPath();
    if (path != null && path.getLastPathComponent() != null) {
      int[] selected = dialog.recommendedTable.getSelectedRows();
      Item item =
        (Item) path.getLastPathComponent();
      // Recommendations exist only under a catalog item, so a selected category does nothing here.
      if (selected != null && (item instanceof PriceItem)) {
        for (int i = 0; i < selected.length; i++) {
          Item leaf =
            (Item) dialog.recommendedTableModel.getValueAt(
                selected[i], 0);
          // The manager is updated for every row before any row leaves the table, because the
          // items are read through their table rows.
          dialog.manager.moveItem(item.getDefinition(), leaf.getDefinition());
        }
        delete(selected);
      }
      if (dialog.messages.isError()) {
        dialog.refreshValidation();
      }
    }
  }

  // remove the recommendations from the table and notify
  // the table once per contiguous range of rows
  private void delete(int[] selected) {
    // Expects row indices in ascending order, as getSelectedRows returns them. offset counts
    // earlier removals. For [2, 3, 7] the removals are at 2, 2 and 5, and the events cover rows
    // 2–3 and then 5.
    RecommendedProductItemTableModel model = dialog.recommendedTableModel;
    int fromFirst = -1, toLast = -1;
    int offset = 0, shift = 0;
    for (int i = 0; i < selected.length; i++) {
      int row = selected[i];
      // A row of -1 is skipped and does not count toward the offset.
      if (row != -1) {
        model.items.remove(row - offset);
        offset++;
        if (fromFirst == -1) {
          fromFirst = row;
          shift = offset - 1;
        }
        if (toLast == -1) {
          toLast = row;
        } else if (row == toLast + 1) {
          toLast = row;
        } else {
          model.fireTableRowsDeleted(fromFirst - shift, toLast - shift);
          // start a new range
          fromFirst = row;
          toLast = row;
          shift = offset - 1;
        }
      }
    }
    if (fromFirst != -1 && toLast != -1) {
      model.fireTableRowsDeleted(fromFirst - shift, toLast - shift);
    }
  }

}
