/*
 * Runnable that sets the gallery panel's visibility to the value captured at construction.
 */
package com.belretra.parkettstudio.ui;

final class PanelVisibilityTask implements Runnable {
	private Gallery gallery; private boolean visible;

	PanelVisibilityTask(Gallery gallery, boolean visible) {
		this.gallery=gallery;
		this.visible=visible;
	}

	@Override
	public final void run() {
		gallery.panel.setVisible(visible);
	}
}
