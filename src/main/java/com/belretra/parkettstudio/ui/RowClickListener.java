package com.belretra.parkettstudio.ui;

import java.awt.Rectangle;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Selects the table row of the clicked item in the pattern info view.
 */
final class RowClickListener extends MouseAdapter {

    private PatternSelectionPanel owner;

  RowClickListener(PatternSelectionPanel owner) {
    super();
    this.owner = owner;
  }
  
  @Override
  public final void mouseClicked(MouseEvent event) {
    // -1 means no row lies at the click point.
    int row = owner.patternInfoView.hitTest(event.getX(), event.getY());

    if (row != -1) {
      // The view row is mapped to a model row; -1 is kept as is.
      row = owner.itemTableModel.displayIndex(row);
    }
    // Guards against rows beyond the current model size.
    if (row != -1 && row < owner.itemTableModel.getRowCount()) {
      owner.itemTable.setRowSelectionInterval(row, row);

      // make sure row is visible
      Rectangle cellRect = owner.itemTable.getCellRect(row, 0, false);
      if (null != cellRect) {
        owner.itemTable.scrollRectToVisible(cellRect);
      }
    }
  }
}
