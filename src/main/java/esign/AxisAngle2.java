/*
 * Holds a rotation as an axis (x, y, z) plus an angle, with array conversion in x, y, z, angle
 * order, an inverse, and epsilon tests for lying on the X or Y axis.
 */
package esign;

import java.io.Serializable;

public final class AxisAngle2 implements Serializable, Cloneable {

    public float x;

    public float y;

    public float z;

    public float angle;

    public AxisAngle2(float x, float y, float z, float angle) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.angle = angle;
    }

    public AxisAngle2(double x, double y, double z, double angle) {
        this((float) x, (float) y, (float) z, (float) angle);
    }

    /**
     * Reads the first four entries in the same order that toArray writes them; a shorter array
     * throws ArrayIndexOutOfBoundsException.
     */
    public AxisAngle2(float[] a) {
        x = a[0];
        y = a[1];
        z = a[2];
        angle = a[3];
    }

    /**
     * Defaults to axis (0, 0, 1) with angle 0, a rotation that changes nothing.
     */
    public AxisAngle2() {
        x = 0f;
        y = 0f;
        z = 1f;
        angle = 0f;
    }

    public final float[] toArray() {
        float[] res = new float[4];
        res[0] = x;
        res[1] = y;
        res[2] = z;
        res[3] = angle;
        return res;
    }

    /**
     * Keeps the axis and negates the angle, so rotating by the result undoes this rotation.
     */
    public final AxisAngle2 inverse() {
        AxisAngle2 iaa = new AxisAngle2();
        iaa.x = x;
        iaa.y = y;
        iaa.z = z;
        iaa.angle = -angle;
        return iaa;
    }

    /**
     * Either sign counts: with epsilon 0.01, (-0.995, 0.005, 0, a) is along X.
     */
    public final boolean isAlongX(float epsilon) {
        return ((approxEquals(x, 1f, epsilon) || approxEquals(x, -1f, epsilon))
                && approxEquals(y, 0f, epsilon) && approxEquals(z, 0f, epsilon));
    }

    public final boolean isAlongY(float epsilon) {
        return (approxEquals(x, 0f, epsilon)
                && (approxEquals(y, 1f, epsilon) || approxEquals(y, -1f, epsilon)) && approxEquals(
                    z, 0f, epsilon));
    }

    /**
     * Both bounds are inclusive, so f1 at exactly f2 plus epsilon still counts as equal.
     */
    private static boolean approxEquals(float f1, float f2, float epsilon) {
        return ((f1 <= f2 + epsilon) && (f1 >= f2 - epsilon));
    }

    @Override
    public final String toString() {
        return "(" + x + ", " + y + ", " + z + ", " + angle + ")";
    }

    /**
     * Object.clone copies all four fields, which are primitives, so the copy shares nothing with
     * this one.
     */
    @Override
    public final Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new InternalError();
        }
    }
}
