package esign;

/**
 * An axis-aligned 3D box: corner x, y, z and extents width, height, depth.
 */
public class Bounds3D {
    public double x;
    public double y;
    public double z;
    public double width;
    public double height;
    public double depth;

    public Bounds3D() {
    }

    public Bounds3D(double x, double y, double z, double width, double height, double depth) {
        setRect(x, y, z, width, height, depth);
    }

    public void setRect(double x, double y, double z, double width, double height, double depth) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.width = width;
        this.height = height;
        this.depth = depth;
    }
}
