package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OpenSelectedItemListener
    implements ActionListener {

  private CleanupDialog owner;

  /**
   * Erzeugt einen Listener für den selektierten Eintrag der Liste.
   *
   * @param owner Dialog, der die Liste enthält.
   */
  OpenSelectedItemListener(CleanupDialog owner) {
    this.owner = owner;
  }

  /**
   * Führt für den selektierten Eintrag die Öffnen-Aktion aus.
   *
   * @param e Wird an die Öffnen-Aktion weitergereicht.
   */
  public final void actionPerformed(ActionEvent e) {
    int index = owner.list.getSelectedIndex();
    // -1 means nothing is selected. The list index is used on visibleFiles, so both must stay in
    // the same order.
    if (index != -1) {
      CleanupCategory item = (CleanupCategory) owner.visibleFiles.get(index);
      FileListOpener opener = new FileListOpener(owner, item.key, item.selectedKeys);
      opener.actionPerformed(e);
    }
  }
}
