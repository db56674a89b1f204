/*
 * Exports the scene as VRML, first giving a delegate the chance to handle the export.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.DelegatableBaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class ExportToVRMLAction extends DelegatableBaseAction {

	public ExportToVRMLAction() {
		super("ExportAction");
		enableDelegation(true);
	}

	@Override
	public final void performAction() {
		// When runDelegate returns false, no delegate took over, so the client's own VRML export
		// runs instead.
		if (!runDelegate()) {
			ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
			client.exportVrml();
		}
	}

}
