/*
 * Removes the selected rows of the quote tree table. When the rows just above and below the
 * selection belong to different sections, the siblings of the last selected row are lifted out
 * first and reinserted after the row above the selection.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.Section;

import java.awt.event.ActionEvent;
import java.util.List;

public final class DeleteRowsAction extends AbstractMenuAction {
  
  private QuoteCreator document;

  public DeleteRowsAction(QuoteCreator document) {
    super("DeleteAction");
    this.document = document;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    deleteSelectedRows();
  }

  protected final void deleteSelectedRows() {
    ProjectTreeTableModel model = (ProjectTreeTableModel)document.quoteTable.getModel();
    int[] rows = document.quoteTable.getSelectedRows();
    if (rows.length == 0)
      return;

    List subtree = null;

    int first = rows[0];
    int last = rows[rows.length - 1];
    // Both neighbouring rows must exist, so a selection touching the first or last table row skips
    // the sibling move.
    if (rows.length > 0 && first > 0 && last < model.getRowCount() - 1) {
      Object[] path = model.getPathAt(first - 1);
      Section before = (path != null) ? document.findSection(path) : null;
      path = model.getPathAt(last + 1);
      Section after = (path != null) ? document.findSection(path) : null;
      if (before != null && (before != after)) {
        subtree = model.getSiblingsAt(last);
      }
    }
    // remove the sibling rows following the selection
    if (subtree != null) {
      for (int i = 0, row = last + subtree.size(); i < subtree.size(); i++, row--) {
        model.removeRow(row);
      }
    }
    // Rows are removed from the highest index down, so each removal leaves the indices still to be
    // removed unchanged.
    for (int i = rows.length - 1; i >= 0; i--)
      model.removeRow(rows[i]);
    // reinsert the removed siblings after the row preceding the selection
    if (subtree != null) {
      for (int i = 0, row = first - 1; i < subtree.size(); i++)
        row = model.insertRow(row, subtree.get(i));
    }
  }
}
