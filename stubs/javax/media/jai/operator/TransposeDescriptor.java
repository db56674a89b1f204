package javax.media.jai.operator;

/**
 * Stand-in for JAI's TransposeDescriptor (Java Advanced Imaging is not served by any registry): the
 * transpose types that JAI's "transpose" operation (javax.media.jai.JAI) carries out.
 */
public class TransposeDescriptor {
    public static final Integer FLIP_VERTICAL = 0;
    public static final Integer ROTATE_90 = 4;
}
