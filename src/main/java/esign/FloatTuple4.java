package esign;

/**
 * Four float components x, y, z and w, the base of FloatQuaternion (a float quaternion, see
 * Matrix4.setRotation).
 */
public abstract class FloatTuple4 {
    public float x;
    public float y;
    public float z;
    public float w;
}
