/*
 * Keeps the document's scale combo enabled only while the 2D toggle button is selected, re-checked
 * on every change event received.
 */
package com.belretra.parkettstudio.ui;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class EnableOnSelectListener implements ChangeListener {

  private QuoteCreator document;

  EnableOnSelectListener(QuoteCreator document) {
    this.document = document;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
  	this.document.scaleCombo.setEnabled(this.document.toggle2DButton.isSelected());
  }
}
