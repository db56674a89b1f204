package com.belretra.assortment.renderer;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

/**
 * Draws the preview, then two 5-pixel squares 2 pixels apart, read from a two-digit level, e.g.
 * 23: tens 2 against count, units 3.
 */
public class TextureCellRenderer$MultiIcon implements Icon {
	Icon icon; int count, level; int width, height, yOffset;

	public TextureCellRenderer$MultiIcon(TextureCellRenderer renderer) {
		
	}

	@Override
	public void paintIcon(Component c, Graphics g, int x, int y) {
		// Draw texture icon.
		icon.paintIcon(c, g, x, y);
		// Draw status icons.
		int status = level / 10;
		// Green when the tens digit equals count, yellow when it is one short.
		if (status == count) {
			g.setColor(Color.green);
		}
		else if (status == count - 1) {
			g.setColor(Color.yellow);
		}
		else {
			g.setColor(Color.red);
		}
		g.fillRect(x, y + yOffset, 5, 5);
		status = level % 10;
		// Units digit: below 4 is red, 9 is green, otherwise yellow.
		if (status < 4) {
			g.setColor(Color.red);
		}
		else if (status == 9) {
			g.setColor(Color.green);
		}
		else {
			g.setColor(Color.yellow);
		}
		g.fillRect(x + 5 + 2, y + yOffset, 5, 5);
	}

	@Override
	public int getIconWidth() {
		return width;
	}

	@Override
	public int getIconHeight() {
		return height;
	}
}
