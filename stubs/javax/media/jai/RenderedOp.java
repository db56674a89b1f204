package javax.media.jai;

import java.awt.image.BufferedImage;
import java.awt.image.Raster;

/**
 * Stand-in for JAI's RenderedOp (Java Advanced Imaging is not served by any registry): the result
 * of an operation of javax.media.jai.JAI, computed at once and held as one BufferedImage placed at
 * an origin (crop, translate and border move it, as in JAI).
 */
public class RenderedOp extends PlanarImage {
    final BufferedImage image;

    RenderedOp(BufferedImage image, int minX, int minY) {
        this.image = image;
        this.minX = minX;
        this.minY = minY;
        this.width = image.getWidth();
        this.height = image.getHeight();
        this.tileWidth = Math.max(1, width);
        this.tileHeight = Math.max(1, height);
        this.tileGridXOffset = minX;
        this.tileGridYOffset = minY;
        this.sampleModel = image.getSampleModel();
        this.colorModel = image.getColorModel();
    }

    public Raster getTile(int tileX, int tileY) {
        return image.getRaster().createTranslatedChild(minX, minY);
    }

    @Override
    public BufferedImage getAsBufferedImage() {
        return image;
    }
}
