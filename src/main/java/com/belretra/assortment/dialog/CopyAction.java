/*
 * Runs the transfer handler's shared copy action. The event source is the recommendation table or
 * the catalog tree, depending on the flag given at construction, so that component's selection is
 * what gets copied.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

class CopyAction extends AbstractMenuAction {

  /**
   * True for the table instance, false for the tree instance.
   */
  private boolean fromTable;
  
  private InteriorManagerDialog dialog;
  
  CopyAction(InteriorManagerDialog dialog, boolean record) {
    super("CopyAction");
    this.dialog = dialog;
    this.fromTable = record;
  }
  
  public void actionPerformed(ActionEvent e) {
    CatalogItemTransferHandler.getCopyAction().actionPerformed(
        new ActionEvent((fromTable ?
            dialog.recommendedTable : dialog.catalogTree),
            0, null));
  }

}
