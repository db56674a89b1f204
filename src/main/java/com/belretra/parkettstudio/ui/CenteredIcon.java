/*
 * Paints a ThumbnailIcon with the clip narrowed to the icon's own rectangle, so drawing stays
 * inside the icon; the caller's original clip is restored afterwards.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

final class CenteredIcon extends ThumbnailIcon {
	CenteredIcon(Gallery gallery, Image image, int targetWidth, int targetHeight) {
		super(image,targetWidth,targetHeight);
	}

	@Override
	public final synchronized void paintIcon(Component c, Graphics g, int x, int y) {
		Rectangle clip=g.getClipBounds();
		g.setClip(clip.createIntersection(new Rectangle(x,y,getIconWidth(),getIconHeight())));
		super.paintIcon(c,g,x,y);
		g.setClip(clip);
	}
}
