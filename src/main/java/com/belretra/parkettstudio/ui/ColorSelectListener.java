/*
 * Action handler that forwards every action event to the gallery's selectColor, ignoring the
 * event's details.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorSelectListener implements ActionListener {

	private Gallery gallery;
	
	ColorSelectListener(Gallery gallery) {
		this.gallery = gallery;
	}
	
  @Override
  public final void actionPerformed(ActionEvent e) {
  	gallery.selectColor();
  }
}
