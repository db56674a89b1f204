/*
 * Immutable holder pairing a rendered preview image with the bounds it covers. Both values are
 * kept as given.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

public final class PatternPreview {

    private BufferedImage image;

    private Rectangle2D bounds;

    public PatternPreview(InstallableItem install, BufferedImage image, Rectangle2D bounds) {
        this.image = image;
        this.bounds = bounds;
    }

    public final BufferedImage getImage() {
        return this.image;
    }

    public final Rectangle2D getBounds() {
        return this.bounds;
    }
}
