package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Saves the interior being edited in the construction workspace (the save action in editor mode).
 */
final class SaveListener extends AbstractAction {
	private DockingLayout layout;

	SaveListener(DockingLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		layout.saveEditor();
	}
}
