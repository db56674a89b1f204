/*
 * With at least two rows selected, merges every later selected quote line into the first selected
 * one through the pricer. It then removes the merged rows and fires an update for the kept row;
 * selected rows that hold no quote line are left alone.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import esign.QuoteLine;

import java.awt.event.ActionEvent;

/**
 * Implements an action to merge the selected quote lines into the first selected one.
 */
public final class MergeQuoteLinesAction extends AbstractMenuAction {

  private QuoteCreator document;

  public MergeQuoteLinesAction(QuoteCreator document) {
    super("QuoteCreator.MergeQuoteLinesAction");
    this.document = document;
  }

  @Override
  public final void actionPerformed(ActionEvent ev) {
    ProjectTreeTableModel model = (ProjectTreeTableModel)document.quoteTable.getModel();
    int[] rows = document.quoteTable.getSelectedRows();
    if (rows.length < 2)
      return;

    int start = -1;
    // Finds the first selected row holding a QuoteLine; if there is none, nothing is merged.
    for (int i = 0; i < rows.length; i++)
      if (model.getUserObjectAt(rows[i]) instanceof QuoteLine) {
        start = i;
        break;
      }
    if (start == -1)
      return;

    // merge selected items
    QuoteLine dst = (QuoteLine)model.getUserObjectAt(rows[start]);
    Object item;
    // Example: selected rows 2, 4 and 5, all quote lines, merge 4 and 5 into 2. Removal then runs
    // from the end, removing row 5 and then row 4, so row 2's index stays valid.
    for (int i = start + 1; i < rows.length; i++)
      if ((item = model.getUserObjectAt(rows[i])) instanceof QuoteLine) {
        QuoteLine src = (QuoteLine)item;
        document.pricer.mergeLineItems(dst, src);
      }

    // remove merged rows
    for (int i = rows.length - 1; i > start; i--)
      if (model.getUserObjectAt(rows[i]) instanceof QuoteLine)
        model.removeRow(rows[i]);

    // update
    model.fireTableRowsUpdated(rows[start], rows[start]);
  }
}
