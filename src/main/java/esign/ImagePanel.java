package esign;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.MediaTracker;

import javax.swing.JPanel;

/**
 * A panel that paints an image as its background at the top left corner. setImage waits until
 * the image is loaded, so its size can be read right afterwards.
 */
public class ImagePanel extends JPanel {
	private final int trackerId;
	private Image image;

	/**
	 * @param trackerId the id under which setImage waits for the image
	 */
	public ImagePanel(int trackerId) {
		this.trackerId = trackerId;
	}

	public final void setImage(Image image) {
		this.image = image;
		if (image != null) {
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image, trackerId);
			try {
				tracker.waitForID(trackerId);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		repaint();
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		if (image != null)
			g.drawImage(image, 0, 0, this);
	}
}
