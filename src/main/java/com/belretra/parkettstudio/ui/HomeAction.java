/*
 * A toolbar action that resolves the browser panel's home page path to a file URL and navigates
 * the embedded browser there.
 */
package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.logging.Level;

final class HomeAction extends ToolbarAction {
	
	private BrowserPanel browserPanel;

	HomeAction(BrowserPanel browserPanel) {
		super(browserPanel, "Browser.HomeAction");
		this.browserPanel = browserPanel;
	}

	public final void actionPerformed(ActionEvent evt) {
		URL url = null;
		try {
			File homePage = browserPanel.client.resolveFile(browserPanel.homePage);
			if (homePage != null) {
				url = homePage.toURL();
			}
		} catch (MalformedURLException e) {
			browserPanel.log.log(Level.SEVERE, "Invalid URL", e);
		}
		if (url != null) {
			// Title capture is armed and the old title cleared just before navigating. An
			// unresolvable path, or a malformed URL that only gets logged, leaves the browser
			// untouched.
			browserPanel.listener.titleCapturePending = true;
			browserPanel.listener.capturedTitle = null;
			browserPanel.browser.navigate(url.toString());
		}
	}
};
