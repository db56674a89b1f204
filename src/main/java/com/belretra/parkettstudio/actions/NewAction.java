/*
 * Asks the client to create a new document, passing true to createNewDocument; all the work
 * happens in the client.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class NewAction extends BaseAction {

	public NewAction() {
		super("NewAction");
	}

	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		client.createNewDocument(true);
	}
}
