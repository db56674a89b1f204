/*
 * SwingWorker that runs gallery.process on one PriceItem off the event thread and returns its
 * result as the worker's value.
 */
package com.belretra.parkettstudio.ui;

import esign.PriceItem;

import javax.swing.SwingWorker;

final class GalleryWorker extends SwingWorker {
	private PriceItem request;
	private Gallery gallery;

	GalleryWorker(Gallery gallery, PriceItem request) {
		this.gallery=gallery;
		this.request=request;
	}

	@Override
	protected final Object doInBackground() {
		return gallery.process(request);
	}
}
