/*
 * Lets an action hand its work to a delegate action and, when delegation is enabled, show the
 * delegate's name in place of its own.
 */
package com.belretra.generic_client.actions;

import javax.swing.Action;

public abstract class DelegatableBaseAction extends BaseAction {

	private Action delegate;
	private boolean delegationEnabled;
	private String savedName;
	
	protected DelegatableBaseAction() {}
	
	public DelegatableBaseAction(String key) {
		super(key);
	}

	protected final void enableDelegation(boolean enabled) {
		delegationEnabled = enabled;
	}
	
	public final void setDelegate(Action delegate) {
		if (this.delegate == delegate) {
			return;
		}
		Action previous = this.delegate;
		this.delegate = delegate;
		if (delegationEnabled) {
			if(delegate == null){
				putValue(Action.NAME, savedName);
				return;
			}
			if (previous == null) {
				// The action's own name is saved only when the first delegate arrives. For
				// example, with name "Open" and a delegate named "Import", the saved name stays
				// "Open" through any later delegate switches and comes back when the delegate is
				// set to null.
				savedName = (String)getValue(Action.NAME);
			}
			putValue(Action.NAME, delegate.getValue(Action.NAME));
		}
	}

	protected final boolean runDelegate() {
		if (delegate == null) {
			return false;
		}
		// Passes a null event, so the delegate must not depend on it; the true result tells the
		// caller that its own fallback should be skipped.
		delegate.actionPerformed(null);
		return true;
	}

}
