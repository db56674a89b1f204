package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Beobachtet die Auswahl in der Liste. Wenn ein Element selektiert ist,
 * wird dieses in der Liste sichtbar gemacht.
 */
final class ScrollToSelectionListener
    implements ActionListener {

  private ItemListPanel owner;

  ScrollToSelectionListener(ItemListPanel owner) {
    this.owner = owner;
  }

  public final void actionPerformed(ActionEvent e) {
    boolean moveAllowed = owner.isAutoScroll();
    // Does nothing while auto-scroll is off or before the list exists.
    if (!moveAllowed || owner.itemList == null) {
      return;
    }
    final int i = owner.itemList.getSelectionModel().getMinSelectionIndex();
    // The size check skips a selection index that is out of range after the model has shrunk.
    if (i != -1 && i < owner.itemModel.getSize()) {
      owner.itemList.ensureIndexIsVisible(i);
    }
  }
}
