package com.belretra.eroom;

import com.belretra.eroom.representation.Representation;

import java.util.Enumeration;

/**
 * Synchronously updates all viewer's pending representation objects.
 */
public class UpdateRepresentation implements Runnable {
	
	private EroomViewer viewer;
	

	/**
	 * Creates a new UpdateRepresentation.
	 */
	public UpdateRepresentation(EroomViewer viewer) {
		this.viewer = viewer;
	}

	/**
	 * Synchronously updates a list of representations.
	 */
	@Override
	public void run() {
		// Only live representations are updated, in queue order.
		for (Enumeration enumeration = viewer.pendingRepresentations.elements(); enumeration.hasMoreElements();) {
			Representation rep = (Representation) enumeration.nextElement();
			if (rep.isLive()) {
				rep.update();
			}
		}
		// The whole queue is emptied, including representations skipped because they were not
		// live.
		viewer.pendingRepresentations.removeAllElements();
	}

}
