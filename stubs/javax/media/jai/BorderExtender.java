package javax.media.jai;

/**
 * Stand-in for JAI's BorderExtender (Java Advanced Imaging is not served by any registry): says how
 * JAI's operations fill pixels outside an image, with zeros or with copies of the edge pixels.
 */
public class BorderExtender {
    public static final int BORDER_ZERO = 0;
    public static final int BORDER_COPY = 1;

    final int type;

    private BorderExtender(int type) {
        this.type = type;
    }

    public static BorderExtender createInstance(int type) {
        if (type != BORDER_ZERO && type != BORDER_COPY) {
            throw new IllegalArgumentException("unsupported border type " + type);
        }
        return new BorderExtender(type);
    }
}
