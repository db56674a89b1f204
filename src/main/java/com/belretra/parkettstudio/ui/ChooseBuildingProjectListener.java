/*
 * Opens a selector dialog over the quote database with the document's current building project
 * preselected. On confirmation it stores the chosen address back into the QuoteCreator and, when
 * one was chosen, shows it, formatted, as the building project action's text.
 */
package com.belretra.parkettstudio.ui;

import esign.AddressInfo;
import esign.QuoteObjectSelectorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class ChooseBuildingProjectListener implements ActionListener {
  
  private QuoteCreator document;

  protected ChooseBuildingProjectListener(QuoteCreator document) {
    this.document = document;
  }

  /**
   * Lets the user choose the building project and shows it.
   */
  @Override
  public final void actionPerformed(ActionEvent evt) {
    QuoteObjectSelectorDialog dlg = new QuoteObjectSelectorDialog(
      this.document.client.getFrame(),
      this.document.client.getQuoteDatabase(),
      2);
    dlg.selectObject(this.document.buildingProject);
    dlg.open();
    // A canceled dialog leaves the previous building project and its displayed text untouched.
    if (dlg.hasBeenCanceled())
      return;
    // assign new address
    this.document.buildingProject = (AddressInfo)dlg.getSelectedObject();
    if (this.document.buildingProject != null)
      this.document.buildingProjectAction.setText(this.document.formatter.formatPartyAddress(this.document.buildingProject));
  }
}
