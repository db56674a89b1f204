package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

/**
 * Zeichnet einen zweifarbigen Hintergrund mit einer doppelten Abschlusslinie am
 * unteren Rand.
 */
final class GradientPanelUI extends BasicPanelUI {
	/**
	 * Obere Hälfte hell, untere Hälfte dunkler, darunter zwei Linien.
	 */
	public final void paint(Graphics graphics, JComponent component) {
		// Fill the upper half first, then the lower half, then the two lines over the bottom two
		// rows of the lower fill; drawing the fills last would cover the lines.
		graphics.setColor(new Color(0xb8cdec));
		// Integer division gives an odd height's extra row to the lower half: height 5 paints rows
		// 0 to 1 light and 2 to 4 dark.
		int verticalSplitPoint = component.getHeight() / 2;
		graphics.fillRect(0, 0, component.getWidth(), verticalSplitPoint);
		graphics.setColor(new Color(0x99bae2));
		graphics.fillRect(0, verticalSplitPoint, component.getWidth(), component.getHeight() - verticalSplitPoint);
		graphics.setColor(new Color(0x7eb3fc));
		graphics.drawLine(0, component.getHeight() - 2, component.getWidth(), component.getHeight() - 2);
		graphics.setColor(new Color(0x455d80));
		graphics.drawLine(0, component.getHeight() - 1, component.getWidth(), component.getHeight() - 1);
	}
}
