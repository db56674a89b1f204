/*
 * A quote submit action that switches the quote creator's formatter viewer on before the inherited
 * confirmation runs, and returns that confirmation's answer unchanged.
 */
package com.belretra.parkettstudio.ui;

import esign.Invoice;

public final class PreviewQuoteAction extends QuoteSubmitAction {
	private QuoteCreator handler;
	protected PreviewQuoteAction(QuoteCreator handler) {
		super(handler);
		this.handler = handler;
	}
	@Override
	protected final boolean isConfirmed(Invoice quote) {
		this.handler.formatter.enableViewer(true);
		boolean confirmed = super.isConfirmed(quote);
		return confirmed;
	}
}
