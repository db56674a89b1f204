package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

/**
 * Listener, um die letzte Seite anzuzeigen, die besucht wurde.
 */
final class NavigateBackAction
    extends ToolbarAction {

  private BrowserPanel owner;

  NavigateBackAction(BrowserPanel owner) {
    // NamedAction receives the owning panel and the resource key for its label.
    super(owner, "Browser.BackwardAction");
    this.owner = owner;
  }

  /**
   * Springt eine Seite zurück.
   *
   * @param e Ignoriert.
   */
  public final void actionPerformed(ActionEvent e) {
    owner.browser.navigateBack();
  }

}
