package esign;

/**
 * A point in double precision. It is the same thing as Vector2d under the name most of the
 * package uses, so the two pass for each other; Vector2d holds the implementation.
 */
public class DoublePoint extends Vector2d {

    public DoublePoint() {
    }

    public DoublePoint(double x, double y) {
        super(x, y);
    }

    public DoublePoint(Vector2d point) {
        super(point);
    }

    @Override
    public DoublePoint normalizeVector() {
        return new DoublePoint(super.normalizeVector());
    }
}
