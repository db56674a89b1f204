/*
 * Runnable that calls doClose on the given client when it is run.
 */
package com.belretra.parkettstudio;

final class ClientCloseTask implements Runnable {
	private ParkettstudioClient client;
	
	ClientCloseTask(ParkettstudioClient client) {
		this.client = client;
	}
	
	@Override
	public final void run() {
		client.doClose();
	}
}
