/*
 * Runnable that calls refresh on the client reached through its listener's owner.
 */
package com.belretra.parkettstudio.ui;

final class RefreshRunnable implements Runnable {

	private BrowserNavigationListener owner;

	RefreshRunnable(BrowserNavigationListener owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		owner.owner.client.refresh();
	}
}
