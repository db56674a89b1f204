package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextAction extends AbstractAction  {

	private SlideshowDialog browserPanel;

	NextAction(SlideshowDialog browserPanel) {
		this.browserPanel = browserPanel;
	}

	/**
	 * Advance first, then redraw, so the dialog shows the new slide.
	 */
	public final void actionPerformed(ActionEvent evt) {
		browserPanel.slideshow.next();
		browserPanel.updateImage();
	}

}
