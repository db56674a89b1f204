package com.belretra.parkettstudio.ui;

import java.awt.Image;

import javax.swing.ImageIcon;

/**
 * An image shrunk to a thumbnail; a width or height of -1 keeps the image's proportions (as
 * Image.getScaledInstance does).
 */
public class ThumbnailIcon extends ImageIcon {
	public ThumbnailIcon(Image image, int width, int height) {
		super(image.getScaledInstance(width, height, Image.SCALE_SMOOTH));
	}
}
