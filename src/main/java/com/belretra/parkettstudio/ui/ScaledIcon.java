/*
 * Draws a held icon's image stretched to a square of the given size. setScaledIcon must run before
 * painting, and the held icon must be an ImageIcon or the cast in paintIcon fails.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * <code>Icon</code> um ein skaliertes Bild anzuzeigen.
 */
final class ScaledIcon implements Icon {

	private Icon icon;
	private int size;
	
	ScaledIcon() {
	}
	
	public void setScaledIcon(Icon icon, int size) {
		this.icon = icon;
		this.size = size;
	}
	
	public final void paintIcon(Component c, Graphics g, int x, int y) {
		g.drawImage(((ImageIcon) icon).getImage(), x, y, size, size, null);
	}

	public final int getIconWidth() {
		return size;
	}

	public final int getIconHeight() {
		return size;
	}
}
