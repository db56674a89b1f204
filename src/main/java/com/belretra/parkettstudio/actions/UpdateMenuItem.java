/*
 * Menu item that sets its owner's betaUpdates flag while a mouse event carrying Shift or Ctrl is
 * processed, so the action fired by that click sees it.
 */
package com.belretra.parkettstudio.actions;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.Action;
import javax.swing.JMenuItem;

final class UpdateMenuItem extends JMenuItem {
	private UpdateAction owner;
	
	UpdateMenuItem(UpdateAction owner, Action action) {
		super(action);
		this.owner = owner;
	}

	@Override
	protected void processMouseEvent(MouseEvent e) {
		if ((e.getModifiers() & (InputEvent.SHIFT_MASK | InputEvent.CTRL_MASK)) > 0)
			owner.betaUpdates = true;
		super.processMouseEvent(e);
		// The flag is cleared after every event, so it holds only for the event that set it.
		owner.betaUpdates = false;
	}
}
