/*
 * Action that moves the owner dialog's slideshow cursor backwards, the reverse direction of
 * CyclicIterator.next.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PreviousItemAction extends AbstractAction {

	private SlideshowDialog owner;
	
	PreviousItemAction(SlideshowDialog owner) {
		this.owner = owner;
	}
	
  /**
   * Steps back to the previous item and updates the image.
   */
  @Override
  public final void actionPerformed(ActionEvent e) {
		CyclicIterator iter = this.owner.slideshow;
		iter.current--;
		// Stepping below zero wraps to the last index: with four items, 0 becomes 3.
		if (iter.current < 0)
			iter.current = iter.items.size() - 1;
		this.owner.updateImage();
  }
}
