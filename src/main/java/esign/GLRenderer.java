/*
 * Renders an offscreen OSMesa drawable into a caller-supplied image, with one overload for the
 * com.sun.opengl package and one for the older net.java.games.jogl package. Both methods are
 * synchronized and share currentDrawable. The drawable is rebound only when a different one
 * arrives; otherwise it simply redisplays.
 */
package esign;

import com.sun.opengl.OSMesaDrawable;

import java.awt.image.BufferedImage;

public final class GLRenderer {

	private BufferedImage placeholderImage;
	private BufferedImage legacyJoglPlaceholderImage;
	private Object currentDrawable;

	public GLRenderer() {
		super();
		// Small 8x8 images that are bound just before the real image on each rebind.
		placeholderImage = ByteBufferImage.createImage(8, 8);
		legacyJoglPlaceholderImage = LegacyJoglByteBufferImage.create(8, 8);
	}

	public synchronized final void render(OSMesaDrawable osmesa, BufferedImage image) {

		// Keyed on the drawable alone, so a later call with the same drawable keeps the image and
		// viewport from its first call.
		if (!osmesa.equals(currentDrawable)) {
			osmesa.setImage(placeholderImage);
			osmesa.setImage(image);
			// The viewport matches the image size, so drawing covers the whole image.
			osmesa.getGL().glViewport(0, 0, image.getWidth(), image.getHeight());

			currentDrawable = osmesa;
		}

		osmesa.display();
	}

	public synchronized final void render(net.java.games.jogl.OSMesaDrawable osmesa, BufferedImage image) {

		if (!osmesa.equals(currentDrawable)) {
			osmesa.setImage(legacyJoglPlaceholderImage);
			osmesa.setImage(image);
			osmesa.getGL().glViewport(0, 0, image.getWidth(), image.getHeight());

			currentDrawable = osmesa;
		}

		osmesa.display();
	}
}
