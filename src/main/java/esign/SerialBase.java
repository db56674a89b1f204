package esign;

/**
 * Four float components x, y, z and w, the base of SerialHolder (a float quaternion, see
 * Matrix4.setRotation).
 */
public abstract class SerialBase {
    public float x;
    public float y;
    public float z;
    public float w;
}
