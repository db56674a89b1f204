package com.belretra.eroom.dialog;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Runs the selection panel's search by programmatically clicking its search button, so it behaves
 * exactly like a button press.
 */
class SearchTriggerAction extends AbstractAction {
  
  private AccessorySelection selection;
  
  SearchTriggerAction(AccessorySelection panel) {
    super();
    this.selection = panel;
  }
  
  public void actionPerformed(ActionEvent e) {
    selection.searchButton.doClick();
  }
}
