package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;
import com.belretra.parkettstudio.ParkettstudioClient;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Deletes the objects selected in the room plan (the delete action while the properties of the
 * room are shown).
 */
final class DeleteSelectedObjectAction extends AbstractAction {
	@Override
	public final void actionPerformed(ActionEvent e) {
		((ParkettstudioClient) B3DClient.instance).getEroomViewer().deleteSelectedObject();
	}
}
