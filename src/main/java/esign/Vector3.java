package esign;

import java.io.Serializable;

/**
 * A 3-vector in double precision.
 */
public class Vector3 implements Serializable {
    public double x;
    public double y;
    public double z;

    public Vector3() {
    }

    public Vector3(double x, double y, double z) {
        set(x, y, z);
    }

    public Vector3(Vector3 v) {
        set(v);
    }

    public final void set(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public final void set(Vector3 v) {
        set(v.x, v.y, v.z);
    }

    public final void copyFrom(Vector3 v) {
        set(v);
    }

    /**
     * Subtracts v from this vector in place and returns this vector.
     */
    public final Vector3 subtract(Vector3 v) {
        x -= v.x;
        y -= v.y;
        z -= v.z;
        return this;
    }

    public final double dot(Vector3 v) {
        return x * v.x + y * v.y + z * v.z;
    }

    /**
     * Right-handed cross product this x v into a new vector.
     */
    public final Vector3 cross(Vector3 v) {
        Vector3 result = new Vector3();
        result.cross(this, v);
        return result;
    }

    /**
     * Sets this vector to a x b.
     */
    public final void cross(Vector3 a, Vector3 b) {
        set(a.y * b.z - a.z * b.y, a.z * b.x - a.x * b.z, a.x * b.y - a.y * b.x);
    }

    public final double lengthSquared() {
        return x * x + y * y + z * z;
    }

    public final void normalize() {
        double length = Math.sqrt(lengthSquared());
        x /= length;
        y /= length;
        z /= length;
    }

    public final float[] toArray() {
        return new float[] { (float) x, (float) y, (float) z };
    }

    @Override
    public String toString() {
        return "(" + x + ", " + y + ", " + z + ")";
    }
}
