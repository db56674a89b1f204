package esign;

/**
 * A double 3-vector used for Euler angles (heading, attitude, bank; see Matrix4.toEulerAngles) and
 * for points of the OSMesaRenderer. Unlike Vector3.subtract, subtracting two EulerAngles leaves
 * both unchanged and returns the difference as a new vector.
 */
public final class EulerAngles extends Vector3 {

    public EulerAngles() {
    }

    public EulerAngles(double x, double y, double z) {
        super(x, y, z);
    }

    public final EulerAngles subtract(EulerAngles v) {
        return new EulerAngles(x - v.x, y - v.y, z - v.z);
    }
}
