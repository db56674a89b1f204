package com.belretra.eroom;

/**
 * Applies a changed bar texture to its floor region later on the event queue.
 */
class BarTextureUpdater implements Runnable {
	
	
	private FloorRegion region;
	
	
	BarTextureUpdater (FloorRegion region) {
		this.region = region;
	}
	
	
	/**
	 * Queued through EventQueue.invokeLater by setBarTexturesChoice.
	 */
	public void run () {
		this.region.refreshBarTexture ();
	}

}
