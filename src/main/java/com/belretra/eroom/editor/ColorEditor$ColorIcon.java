package com.belretra.eroom.editor;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/*
 * Allows custom image to label.
 */
class ColorEditor$ColorIcon implements Icon {
	
	private ColorEditor editor;
	
	ColorEditor$ColorIcon(ColorEditor editor) {
		this.editor = editor;
	}

	public int getIconWidth() { return 25; }

	public int getIconHeight() { return 14; }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        g.setColor(Color.black);
        // Black 25x14 frame. The color fills the inner 21x10 at an offset of 2, leaving a 2-pixel
        // border.
        g.fillRect(x, y, getIconWidth(), getIconHeight());
        g.setColor(editor.color);
        g.fillRect(x + 2, y + 2, getIconWidth() - 4, getIconHeight() - 4);
    }	
    
}
