package com.belretra.assortment.dialog;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.RenderedImage;

import javax.swing.Icon;

/**
 * An icon that paints a rendered image. It remembers where it was painted last, so a click on
 * the label can be mapped to image coordinates.
 */
public class IconJAI implements Icon {

	private RenderedImage image;
	private int offsetX;
	private int offsetY;

	public IconJAI(RenderedImage image) {
		this.image = image;
	}

	public final RenderedImage getImage() {
		return image;
	}

	public int getIconWidth() {
		return image.getWidth();
	}

	public int getIconHeight() {
		return image.getHeight();
	}

	public final int getOffsetX() {
		return offsetX;
	}

	public final int getOffsetY() {
		return offsetY;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		offsetX = x;
		offsetY = y;
		((Graphics2D)g).drawRenderedImage(image, AffineTransform.getTranslateInstance(x - image.getMinX(), y - image.getMinY()));
	}
}
