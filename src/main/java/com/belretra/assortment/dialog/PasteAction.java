/*
 * Runs the transfer handler's shared paste action. The event source is the recommendation table or
 * the catalog tree, depending on the flag given at construction, so that component receives the
 * clipboard contents.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

class PasteAction extends AbstractMenuAction {

  /**
   * True for the table instance, false for the tree instance.
   */
  private boolean fromTable;
  
  private InteriorManagerDialog dialog;
  
  PasteAction(InteriorManagerDialog dialog, boolean record) {
    super("PasteAction");
    this.dialog = dialog;
    this.fromTable = record;
  }
  
  public void actionPerformed(ActionEvent e) {
    CatalogItemTransferHandler.getPasteAction().actionPerformed(
        new ActionEvent((fromTable ?
            dialog.recommendedTable : dialog.catalogTree),
            0, null));
  }

}
