package com.belretra.parkettstudio.ui;

import esign.CancellableProgressMonitor;

/**
 * Rendert das Bild des Vorschaudialogs. Während des Renderns zeigt der Titel
 * die Fortschrittsmeldung; ein abgebrochenes Bild wird nicht übernommen.
 */
final class ProgressRunnable implements Runnable {
	private GalleryPreviewDialog target;
	ProgressRunnable(GalleryPreviewDialog target) {
		this.target = target;
	}
	public final void run() {
		// Keep the current title so it can be restored once rendering ends, whether or not it was
		// cancelled.
		String title = target.getTitle();
		target.setTitle(target.progressMessage);
		// A new monitor for each run, so a cancel from an earlier run does not stop this one.
		target.project = new CancellableProgressMonitor();
		target.imageView.setListener(target.project);
		target.imageView.renderImage();
		// A cancelled render keeps the image already shown.
		if (!target.project.isCanceled())
			target.updateImage(target.imageView.composedImage);
		target.setTitle(title);
	}
}
