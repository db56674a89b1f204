/*
 * Listener for one script menu item: each click creates a SelectWorkspaceAction for the client and
 * its script name and calls execute(true). Any exception is logged at SEVERE on the client's
 * logger and not rethrown, so the event handling returns normally.
 */
package com.belretra.parkettstudio;

import esign.SelectWorkspaceAction;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

/**
 * Action listener for the script menu items, that selects the actual script.
 */
final class ScriptActionListener implements ActionListener {
	
	private ParkettstudioClient client;
	private String scriptName;
	
	ScriptActionListener(ParkettstudioClient client, String scriptName) {
		this.client = client;
		this.scriptName = scriptName;
	}
	
	@Override
	public final void actionPerformed(ActionEvent e) {
		SelectWorkspaceAction action = new SelectWorkspaceAction(client, scriptName);
		try {
			action.execute(true);
		} catch (Exception ex) {
			ParkettstudioClient.log.log(Level.SEVERE, "", ex);
		}
	}
}
