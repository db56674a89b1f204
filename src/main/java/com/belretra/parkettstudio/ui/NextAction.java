/*
 * Advances the owning dialog's slideshow and only then refreshes the image, so the display shows
 * the new slide.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextAction extends AbstractAction  {

	private SlideshowDialog owner;

	NextAction(SlideshowDialog owner) {
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent evt) {
		owner.slideshow.next();
		owner.updateImage();
	}

}
