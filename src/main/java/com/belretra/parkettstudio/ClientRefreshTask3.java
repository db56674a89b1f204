package com.belretra.parkettstudio;

final class ClientRefreshTask3 implements Runnable {
	private ParkettstudioClient client;
	
	ClientRefreshTask3(ParkettstudioClient client) {
		this.client = client;
	}
	
	@Override
	public final void run() {
		// Wrapped in a Runnable so the close can be scheduled instead of run in place.
		client.doClose();
	}
}
