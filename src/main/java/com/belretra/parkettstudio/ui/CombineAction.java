/*
 * Collects the rows selected in the owning panel's table and keeps only the complete entries: the
 * file must be set, the output file must exist, and the temp file must be either absent or
 * existing. The kept entries go to the panel's processEntries in one list, and only when at least
 * one remains.
 */
package com.belretra.parkettstudio.ui;

import ca.odell.glazedlists.swing.EventTableModel;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parkettstudio.TextureFilePair;

import java.awt.event.ActionEvent;
import java.util.ArrayList;

/**
 * Aktion, die die ausgewählten, vollständigen Einträge sammelt und
 * gemeinsam an das Panel übergibt.
 */
public final class CombineAction
    extends AbstractMenuAction {

  private ProjectPanel owner;

  public CombineAction(ProjectPanel panel) {
    super("RenderProjectPanel.CombineAction");
    owner = panel;
  }

  /**
   * Wird von Swing aufgerufen.
   *
   * @param e Ignoriert.
   */
  public final void actionPerformed(ActionEvent e) {
    final int selectedRows[] = owner.table.getSelectedRows();
    if (selectedRows.length == 0) {
      return;
    }
    // Dateien sammeln
    EventTableModel tableModel = (EventTableModel) owner.table.getModel();
    ArrayList re = new ArrayList(selectedRows.length);
    for (int i = 0; i < selectedRows.length; i++) {
      TextureFilePair entry = (TextureFilePair) tableModel.getElementAt
          (selectedRows[i]);
      // An entry with a null temp file still qualifies, but one whose temp file is set and missing
      // is skipped.
      if (entry.getFile() != null &&
          entry.getOutputFile().exists() &&
          (entry.getTempFile() == null || entry.getTempFile().exists())) {
        re.add(entry);
      }
    }
    if (re.size() > 0) {
      owner.processEntries(re);
    }
  }
}
