/*
 * Base for browser toolbar actions. It keeps a configuration key and builds a JButton bound to the
 * action, set up by B3DClient.configureButton for that key; the panel argument is not kept.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.generic_client.B3DClient;

import java.awt.Color;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;

/**
 * Die Oberklasse für Browser-Aktionen, die als Werkzeugleisten-Schaltfläche
 * angezeigt werden.
 */
abstract class ToolbarAction extends AbstractAction {
	private String key;
	
	public ToolbarAction(BrowserPanel browserPanel, String key) {
		this.key = key;
	}
	
	public final AbstractButton createButton(boolean showText, Color background) {
		JButton button = new JButton();
		button.setAction(this);
		B3DClient.configureButton(button, key);
		// For icon-only buttons the text is removed after configuration, and a null background
		// keeps the look-and-feel default.
		if (!showText)
			button.setText(null);
		if (background != null)
			button.setBackground(background);
		return button;
	}
	
}
