/*
 * A runnable that passes its stored query string to the client of the browser panel that owns the
 * given navigation listener.
 */
package com.belretra.parkettstudio.ui;

final class QueryRunnable implements Runnable {
	private String query;
	private BrowserNavigationListener owner;
	QueryRunnable(BrowserNavigationListener owner, String query) {
		this.owner = owner;
		this.query = query;
	}
	public final void run() {
		owner.owner.client.processQuery(query);
	}
}
