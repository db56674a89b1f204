/*
 * Loads four toolbar icons once, when the class is initialised, reading each GIF from a path
 * relative to the working directory.
 */
package esign;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Logger;

import javax.imageio.ImageIO;

public final class EditorImages {

    static {
	Logger.getLogger("org.eclipse.gef.SharedImages");
    }

    public static final Image arrowIcon16 = loadImage("media/actions/arrow16.gif");
    public static final Image arrowIcon24 = loadImage("media/actions/arrow24.gif");
    public static final Image marqueeIcon16 = loadImage("media/actions/marquee16.gif");
    public static final Image marqueeIcon24 = loadImage("media/actions/marquee24.gif");

    private static Image loadImage(String path) {
	BufferedImage rent = null;

	// A read error is swallowed and leaves the field null; ImageIO.read also returns null when no
	// installed reader can decode the file.
	try {
	    rent = ImageIO.read(new File(path));
	} catch (IOException e) {
	}
	return rent;
    }

}
