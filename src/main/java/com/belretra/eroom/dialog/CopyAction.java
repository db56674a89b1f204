package com.belretra.eroom.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;
import javax.swing.tree.TreePath;

/**
 * Copies the part selected in the tree to the clipboard; as cut it also removes it.
 */
class CopyAction extends AbstractMenuAction {
	private AccessoryDialog dialog;
	private boolean cut;

	CopyAction(AccessoryDialog dialog, boolean cut) {
		super(cut ? "AccessoryDialog.CutAction" : "AccessoryDialog.CopyAction");
		this.dialog = dialog;
		this.cut = cut;
	}

	public void actionPerformed(ActionEvent e) {
		TransferHandler.getCopyAction().actionPerformed(new ActionEvent(dialog.tree, 0, null));
		TreePath path = dialog.tree.getSelectionPath();
		if (cut && path != null) {
			dialog.removeParts((AttributeNode) path.getLastPathComponent());
		}
	}
}
