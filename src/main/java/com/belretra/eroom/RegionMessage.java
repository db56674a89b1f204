package com.belretra.eroom;

import esign.MessageLog;

/**
 * Shows a floor region message on the event queue and flags when it was closed.
 */
class RegionMessage implements Runnable {
	
	
	private String message;
	private MessageLog messages;
	private FloorRegion objectToSelect, region;

	
	/**
	 * Set once the box returns; regionMessage waits on this object until it is true.
	 */
	boolean closed;

	
	public RegionMessage (FloorRegion region, FloorRegion objectToSelect, String message, MessageLog messages) {
		this.region = region;
		this.closed = false;
		this.objectToSelect = objectToSelect;
		this.message = message;
		this.messages = messages;
	}
	
	
	public void run () {
		synchronized (this) {
			// select floor region
			this.region.room.setSelectedObjects (this.objectToSelect, true);
			
			// do the appropiate messagebox
			if (this.messages != null) {
				this.region.room.showMessages (this.message, this.messages);
			} else {
				this.region.room.showMessage (this.message);
			}
			
			// Set and notified while holding the lock, so the waiting caller cannot miss the
			// wakeup.
			this.closed = true;
			notifyAll ();
		}
	}
	
}
