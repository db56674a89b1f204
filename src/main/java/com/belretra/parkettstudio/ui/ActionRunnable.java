/*
 * Adapts a BaseAction to Runnable, so running it calls the action's performAction.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.actions.BaseAction;

final class ActionRunnable implements Runnable {

	private BaseAction action;

	ActionRunnable(BrowserNavigationListener owner, BaseAction action) {
		this.action = action;
	}

	@Override
	public final void run() {
		action.performAction();
	}
}
