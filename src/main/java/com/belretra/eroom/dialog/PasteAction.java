package com.belretra.eroom.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;

/**
 * Pastes the accessories on the clipboard to the edges selected in the tree.
 */
class PasteAction extends AbstractMenuAction {
	private AccessoryDialog dialog;

	PasteAction(AccessoryDialog dialog) {
		super("AccessoryDialog.PasteAction");
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		TransferHandler.getPasteAction().actionPerformed(new ActionEvent(dialog.tree, 0, null));
	}
}
