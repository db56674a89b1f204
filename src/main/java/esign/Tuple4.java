package esign;

/**
 * Four double components x, y, z and w, the base of Quaternion.
 */
public abstract class Tuple4 {
    public double x;
    public double y;
    public double z;
    public double w;
}
