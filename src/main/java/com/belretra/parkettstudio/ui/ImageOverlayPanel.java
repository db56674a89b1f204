/*
 * Draws an image centred horizontally and, when an icon or badge is set, overlays a caption box
 * and a badge at its lower right. The icon and text sit in a translucent white box 10 pixels in
 * from the image's right and bottom edges. The badge is stacked above that box, and both are
 * centred on a shared width, the wider of badge and box.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

public final class ImageOverlayPanel extends JPanel {
	/**
	 * These four fields have no setters here; text is only drawn when iconImage is set.
	 */
	BufferedImage image;
	BufferedImage badgeImage;
	BufferedImage iconImage;
	String text;

	public ImageOverlayPanel(SlideshowDialog parent) {
	}

	@Override
	public final Dimension getPreferredSize() {
		// The preferred size is the image's own size, so layouts give the panel room for the full
		// image.
		if(this.image != null) {
			int width = this.image.getWidth();
			int height = this.image.getHeight();
			return new Dimension(width, height);
		} else {
			return super.getPreferredSize();
		}
	}

	@Override
	public final void paintComponent(Graphics g) {
		// Only an opaque panel fills its background; otherwise what lies behind shows through.
		if(isOpaque()) {
			g.setColor(getBackground());
			g.fillRect(0, 0, getWidth(), getHeight());
		}
		
		if(this.image != null) {
			int x0 = (getWidth() - this.image.getWidth()) / 2;
			int y0 = (this.image.getHeight() - this.image.getHeight()) / 2;
			g.drawImage(this.image, x0, y0, this.image.getWidth(), this.image.getHeight(), null);
			
			if(this.iconImage != null || this.badgeImage != null) {
				final int padding = 5;
				// boxWidth starts as the badge width so that the badge and the caption box can be
				// centred on the same column.
				double boxWidth = this.badgeImage != null ? this.badgeImage.getWidth() : 0;
				double boxHeight = 0;

				if(this.iconImage != null) {
					Font textFont = new Font("Arial", Font.BOLD, 13);
					Graphics2D g2d = (Graphics2D) g;
					FontRenderContext renderContext = g2d.getFontRenderContext();
					// text must be non-empty whenever iconImage is set, since TextLayout rejects a
					// null or empty string.
					TextLayout textLayout = new TextLayout(this.text, textFont, renderContext);
					Rectangle2D textBounds = textLayout.getBounds();
					
					// Padding, icon, padding, text, padding; e.g. a 20-pixel icon and 60-pixel
					// text give 5+20+5+60+5 = 95.
					double innerWidth = padding + this.iconImage.getWidth() + padding + textBounds.getWidth() + padding;
					boxWidth = Math.max(boxWidth, innerWidth);
					double contentHeight = Math.max(textBounds.getHeight(), this.iconImage.getHeight());
					boxHeight = padding + contentHeight + padding;
					// Right-aligns the box 10 pixels inside the image, shifted left by half the
					// extra width when the badge is wider; e.g. an image 400 wide at x0 0 with
					// width 95 gives x 295.
					int iconX = (int) (x0 + this.image.getWidth() - innerWidth -	((boxWidth - innerWidth) / 2) - 10);
					int iconY = (int) (y0 + this.image.getHeight() - boxHeight - 10);
					
					// draw translucent rectangle
					// as background for the logo and the text
					g.setColor(new Color(255, 255, 255, 80));
					g.fillRect(iconX, iconY, (int) innerWidth, (int) boxHeight);

					// draw logo
					g.drawImage(this.iconImage, iconX + padding, (int) (iconY + padding + (contentHeight - this.iconImage.getHeight()) / 2), null);
					
					// draw text
					Color textColor = new Color(214, 16, 37);
					g.setColor(textColor);
					g.setFont(textFont);
					Object oldValue = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
					
					// drawString takes a baseline point, so subtracting the bounds' x and y (y is
					// negative above the baseline) puts the text's visible top-left where
					// intended, vertically centred.
					g2d.drawString(this.text,
						(float) (iconX + padding + this.iconImage.getWidth() + padding) - (float) textBounds.getX(),
						(float) (iconY + padding + (contentHeight - textBounds.getHeight()) / 2 - textBounds.getY()));
					// Restoring the previous antialiasing hint keeps later painting with this
					// Graphics unchanged.
					g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldValue);
				}

				if(this.badgeImage != null) {
					// The badge is centred on boxWidth and stacked right above the caption box.
					// With no icon, boxHeight is 0 and the badge sits 10 pixels from the corner.
					x0 = (int) (x0 + this.image.getWidth() - this.badgeImage.getWidth() - ((boxWidth - this.badgeImage.getWidth()) / 2) - 10);
					y0 = (int) (y0 + this.image.getHeight() - this.badgeImage.getHeight() - boxHeight - 10);
					g.drawImage(this.badgeImage, x0, y0, null);
				}
			}
		}
	}
}
