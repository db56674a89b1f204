/*
 * Opens the quote object selector over the client frame with the quote creator's current customer
 * preselected. Unless the dialog is canceled, it stores the chosen customer back on the creator.
 */
package com.belretra.parkettstudio.ui;

import esign.Customer;
import esign.QuoteObjectSelectorDialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Aktion zur Auswahl eines neuen Kunden
 * 
 *
 */
public final class ChooseCustomerListener implements ActionListener {
	private QuoteCreator owner;
	protected ChooseCustomerListener(QuoteCreator owner) {
		this.owner = owner;
	}
	public final void actionPerformed(ActionEvent evt) {
		QuoteObjectSelectorDialog selector = new QuoteObjectSelectorDialog(owner.client.getFrame(), owner.client.getQuoteDatabase(),
				3);
		selector.selectObject(owner.customer);
		selector.open();
		if (!selector.hasBeenCanceled()) {
			owner.customer = (Customer) selector.getSelectedObject();
			// The displayed address is updated only for a non-null selection, yet a null selection
			// still replaces the stored customer.
			if (owner.customer != null) {
				owner.customerAction.setText(owner.formatter.formatCustomerAddress(owner.customer));
			}
		}
	}
}
