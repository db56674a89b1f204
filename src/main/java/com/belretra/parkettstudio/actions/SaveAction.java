/*
 * Saves the current document, letting a delegate handle it first; the client's save runs only when
 * runDelegate reports that no delegate did.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.DelegatableBaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class SaveAction extends DelegatableBaseAction {

	/**
	 * Creates a new instance of SaveAction.
	 */
	public SaveAction() {
		super("SaveAction");
	}

	@Override
	public final void performAction() {
		if (!runDelegate()) {
			ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
			client.save();
		}
	}

}
