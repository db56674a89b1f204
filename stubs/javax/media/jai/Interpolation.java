package javax.media.jai;

import java.awt.image.AffineTransformOp;

/**
 * Stand-in for JAI's Interpolation (Java Advanced Imaging is not served by any registry): picks the
 * resampling that JAI's "scale" operation hands to Java2D.
 */
public class Interpolation {
    public static final int INTERP_NEAREST = 0;
    public static final int INTERP_BILINEAR = 1;
    public static final int INTERP_BICUBIC = 2;

    final int type;

    private Interpolation(int type) {
        this.type = type;
    }

    public static Interpolation getInstance(int type) {
        return new Interpolation(type);
    }

    /** The matching AffineTransformOp type. */
    int transformType() {
        switch (type) {
            case INTERP_BILINEAR:
                return AffineTransformOp.TYPE_BILINEAR;
            case INTERP_BICUBIC:
                return AffineTransformOp.TYPE_BICUBIC;
            default:
                return AffineTransformOp.TYPE_NEAREST_NEIGHBOR;
        }
    }
}
