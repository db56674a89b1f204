package com.belretra.eroom.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Removes the parts at or below the node selected in the tree.
 */
class DeleteAccessoryAction extends AbstractMenuAction {
	private AccessoryDialog dialog;

	DeleteAccessoryAction(AccessoryDialog dialog) {
		super("AccessoryDialog.DeleteAccessoryAction");
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		TreePath path = dialog.tree.getSelectionPath();
		if (path != null) {
			dialog.removeParts((AttributeNode) path.getLastPathComponent());
		}
	}
}
