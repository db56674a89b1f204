package com.belretra.parkettstudio.ui;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Aktualisiert den Dialog, wenn sich die Auswahl in der Liste ändert.
 */
final class SelectionChangedListener
    implements ListSelectionListener {

  private CleanupDialog owner;

  SelectionChangedListener(CleanupDialog owner) {
    this.owner = owner;
  }

  /**
   * Aktualisiert die Komponenten des Dialogs.
   *
   * @param e Ignoriert.
   */
  public final void valueChanged(ListSelectionEvent e) {
    // Called for every selection event, including adjusting ones, so updateComponents may run
    // several times per drag.
    CleanupDialog.updateDescription(owner);
  }

}
