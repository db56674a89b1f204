/*
 * Opens a quote manager dialog on the client's quote database, parented to the main frame.
 */
package com.belretra.parkettstudio.actions;

import com.belretra.generic_client.B3DClient;
import com.belretra.generic_client.actions.BaseAction;
import com.belretra.parkettstudio.ParkettstudioClient;

import esign.QuoteDatabase;
import esign.QuoteManagerDialog;

public class ShowCustomersAction extends BaseAction {

	public ShowCustomersAction() {
		super("CustomerAction");
	}

	@Override
	public final void performAction() {
		ParkettstudioClient client = (ParkettstudioClient) B3DClient.instance;
		QuoteDatabase quoteDatabase = client.getQuoteDatabase();
		// A fresh dialog is built on every invocation, and the client is passed in alongside the
		// database.
		QuoteManagerDialog qmd = new QuoteManagerDialog(client.getMainFrame(), quoteDatabase, client);
		qmd.open();
	}

}
