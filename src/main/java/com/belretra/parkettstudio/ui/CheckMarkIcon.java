/*
 * Paints a small black tick on a fixed 16 by 16 icon, made of seven vertical strokes, each three
 * pixels tall, with the lowest stroke in the third column.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

final class CheckMarkIcon implements Icon {

	@Override
	public final void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(Color.BLACK);

		// The three-pixel inset keeps the strokes, which span columns and rows 1 to 7, well inside
		// the 16-pixel box.
		x += 3;
		y += 3;
		g.drawLine(x + 7, y + 1, x + 7, y + 3);
		g.drawLine(x + 6, y + 2, x + 6, y + 4);
		g.drawLine(x + 5, y + 3, x + 5, y + 5);
		g.drawLine(x + 4, y + 4, x + 4, y + 6);
		g.drawLine(x + 3, y + 5, x + 3, y + 7);
		g.drawLine(x + 2, y + 4, x + 2, y + 6);
		g.drawLine(x + 1, y + 3, x + 1, y + 5);
	}

	@Override
	public final int getIconWidth() {
		return 16;
	}

	@Override
	public final int getIconHeight() {
		return 16;
	}
}
