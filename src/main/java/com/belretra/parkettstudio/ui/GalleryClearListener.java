/*
 * Action handler that unloads the gallery's pattern, clears its list selection with index -1, and
 * refreshes the view, in that order.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GalleryClearListener implements ActionListener {

	private Gallery gallery;
	
	GalleryClearListener(Gallery gallery) {
		this.gallery = gallery;
	}
	
  /**
   * Unloads a selected pattern from the gallery.
   */
  @Override
  public final void actionPerformed(ActionEvent e)	{
    gallery.clearPattern();
    gallery.setSelectedIndex(-1);
    gallery.refreshView();
  }
}
