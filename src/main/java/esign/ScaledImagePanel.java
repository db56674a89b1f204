package esign;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.SwingUtilities;

public class ScaledImagePanel extends ViewportContent {
	private BufferedImage image;
	private double scale = 1;
	/**
	 * Constructor for ScaledImagePanel
	 *
	 */
	public ScaledImagePanel() {

	}

	public final BufferedImage getImage() {
		return image;
	}
	/**
	 * @param image the image to set
	 */
	public final void setImage(BufferedImage image) {
		this.image = image;
	}

	public final double getScale() {
		return scale;
	}
	/**
	 * @param scale the scale to set
	 */
	public final void setScale(double scale) {
		this.scale = scale;
	}

	/**
	 * Scaled sizes are truncated, so 101 px at 0.5 gives 50.
	 */
	public Dimension getPreferredSize() {
		if (image != null) {
			if (scale == 1)
				return new Dimension(image.getWidth(), image.getHeight());
			return new Dimension(
				(int) (scale * image.getWidth()),
				(int) (scale * image.getHeight()));
		}
		return super.getPreferredSize();
	}

    public void paintComponent(Graphics g) {
    	if (this.isOpaque()) {
    		/*
			 * paint the child's background
			 */
			g.setColor(this.getBackground());
			if (image == null) {
				/*
				 * no image, fill the entire bounds
				 */
				g.fillRect(0, 0, this.getWidth(), this.getHeight());
			} else {
				/*
				 * fill only the areas that the image doesn't cover
				 */
				int ix = (int) (image.getWidth() * scale);
				int followX = this.getWidth() - ix;
				if (followX > 0) {
					/*
					 * area is to the right of the image
					 */
					g.fillRect(ix, 0, followX, this.getHeight());
				}
				int iy = (int) (image.getHeight() * scale);
				int followY = this.getHeight() - iy;
				if (followY > 0) {
					/*
					 * area is bellow the image
					 */
					g.fillRect(0, iy, this.getWidth(), followY);
				}
			}
		}
    	if (image != null) {
    		// At scale 1, only the part of the image inside the clip is copied. The image sits at
    		// the origin, so source and destination rectangles are identical.
    		if (scale == 1) {
				Rectangle sb = g.getClipBounds();
				int sx = 0;
				int sy = 0;
				Rectangle cb =
					SwingUtilities.computeIntersection(
						sx,
						sy,
						image.getWidth(),
						image.getHeight(),
						sb);
				/*
				 * if there is nothing to paint return
				 */
				if (cb.x == 0
					&& cb.y == 0
					&& (cb.width == 0 || cb.height == 0))
					return;
				sx = cb.x;
				sy = cb.y;
				int sw = cb.width;
				int sh = cb.height;
				g.drawImage(
					image,
					cb.x,
					cb.y,
					cb.x + cb.width,
					cb.y + cb.height,
					sx,
					sy,
					sx + sw,
					sy + sh,
					null);
			} else {
				// Nearest-neighbour interpolation keeps pixel edges sharp when zooming. The whole
				// image is drawn regardless of the clip.
				int w = image.getWidth();
				int h = image.getHeight();
				int tw = (int) (w * scale);
				int th = (int) (h * scale);
				((Graphics2D) g).setRenderingHint(
					RenderingHints.KEY_INTERPOLATION,
					RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
				g.drawImage(image, 0, 0, tw, th, 0, 0, w, h, null);
			}
    	}
		super.paintComponent(g);
	}
}
