package esign;

/**
 * Small numeric helpers.
 */
public final class MathUtil {

    private MathUtil() {
    }

    /**
     * Double.doubleToLongBits with 0.0 and -0.0 giving the same bits, so values that compare equal
     * hash alike.
     */
    public static long doubleToLongBits(double d) {
        return d == 0.0 ? 0L : Double.doubleToLongBits(d);
    }
}
