/*
 * Menu action that clears the client's image cache, shows "image cache cleared" in the status bar,
 * and starts a Swing timer that calls a StatusBarClearListener after 6000 ms.
 */
package com.belretra.parkettstudio;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Timer;

final class ClearImageCacheAction extends AbstractAction {
	final ParkettMenuBuilder owner;
	
	ClearImageCacheAction(ParkettMenuBuilder owner) {
		this.owner = owner;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		owner.parkettClient.clearImageCache();
		owner.parkettClient.setStatusBarText("image cache cleared");
		Timer timer = new Timer(6000, new StatusBarClearListener(this));
		timer.start();
	}
}
