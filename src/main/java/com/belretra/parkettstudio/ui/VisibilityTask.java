/*
 * Runnable that sets the gallery indicator's visibility to the value captured at construction.
 */
package com.belretra.parkettstudio.ui;

final class VisibilityTask implements Runnable {
	private Gallery gallery; private boolean visible;

	VisibilityTask(Gallery gallery, boolean visible) {
		this.gallery=gallery;
		this.visible=visible;
	}

	@Override
	public final void run() {
		gallery.indicator.setVisible(visible);
	}
}
