package com.belretra.eroom;

/**
 * Informed by the <code>EroomViewer</code> whenever its selection changed.
 */
public interface EroomSelectionListener {
	/**
	 * Called after the selection of the viewer changed.
	 */
	public void selectionChanged();
}
