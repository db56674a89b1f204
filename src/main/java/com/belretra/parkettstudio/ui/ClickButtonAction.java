package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that clicks the searchButton button.
 */
final class ClickButtonAction extends AbstractAction {
    private PatternSelectionPanel owner;

  ClickButtonAction(PatternSelectionPanel owner) {
    super();

    this.owner = owner;
  }

  /**
   * Performs the action.
   */
  @Override
  public final void actionPerformed(ActionEvent event) {
    // doClick fires the button's listeners as a user click would.
    owner.searchButton.doClick();
  }
}
