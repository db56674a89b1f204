/*
 * Starts the client's wizard through runWizard; the action holds no state and all the work is done
 * by the client.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

public class RunWizardAction extends BaseAction {

	public RunWizardAction() {
		super("WizardAction");
	}

	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		client.runWizard();
	}

}
