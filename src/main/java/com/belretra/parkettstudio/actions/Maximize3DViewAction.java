/*
 * Toggles the docking layout's perspective view and relabels the action to match. It does nothing
 * unless the client's workspace is "construction".
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;
import com.belretra.parkettstudio.ui.DockingLayout;

public class Maximize3DViewAction extends BaseAction {

	public Maximize3DViewAction() {
		super("Maximize3DViewAction");
	}

	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		if (!"construction".equals(client.getWorkspace())) {
			return;
		}

		DockingLayout layout = client.getDockingLayout();
		// maximize holds the state before toggling: if the perspective was shown, it is now hidden
		// and the label becomes the .text string; otherwise it is shown and the label becomes
		// .restore.
		boolean maximize = layout.isPerspectiveShown();
		layout.setPerspectiveShown(!maximize);
		if (maximize) {
			putValue("Name", B3DClient.getString("Maximize3DViewAction.text"));
		} else {
			putValue("Name", B3DClient.getString("Maximize3DViewAction.restore"));
		}
	}
}
