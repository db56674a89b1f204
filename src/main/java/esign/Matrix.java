package esign;

import java.awt.geom.AffineTransform;

/**
 * A 2D affine transform. Coefficients are in the order of AffineTransform and of SVG's
 * matrix(a b c d e f): x' = a*x + c*y + e, y' = b*x + d*y + f. Point arrays of the form
 * double[2][n] hold the x values in [0] and the y values in [1].
 */
public class Matrix extends AffineTransform {

    public Matrix() {
    }

    public Matrix(AffineTransform other) {
        super(other);
    }

    public Matrix(double a, double b, double c, double d, double e, double f) {
        super(a, b, c, d, e, f);
    }

    public static Matrix translation(double tx, double ty) {
        return new Matrix(1.0, 0.0, 0.0, 1.0, tx, ty);
    }

    public static Matrix createTranslation(double tx, double ty) {
        return translation(tx, ty);
    }

    public static Matrix scaling(double sx, double sy) {
        return new Matrix(sx, 0.0, 0.0, sy, 0.0, 0.0);
    }

    /**
     * Rotation by angle (radians) about the point (cx, cy).
     */
    public static Matrix rotation(double angle, double cx, double cy) {
        return new Matrix(AffineTransform.getRotateInstance(angle, cx, cy));
    }

    public static Matrix createRotation(double angle, double cx, double cy) {
        return rotation(angle, cx, cy);
    }

    /**
     * Skew by the angles ax along x and ay along y (radians).
     */
    public static Matrix skewing(double ax, double ay) {
        return new Matrix(1.0, Math.tan(ay), Math.tan(ax), 1.0, 0.0, 0.0);
    }

    public final void set(AffineTransform other) {
        setTransform(other);
    }

    /**
     * Brings the state up to date after the coefficients were set; setTransform already does
     * that, so there is nothing left to do.
     */
    public void updateState() {
    }

    /** this = this x other: other is applied to points first. */
    public final void concat(AffineTransform other) {
        concatenate(other);
    }

    public final void multiply(AffineTransform other) {
        concatenate(other);
    }

    /** this = other x this: other is applied to points last. */
    public final void preConcat(AffineTransform other) {
        preConcatenate(other);
    }

    /**
     * Fills m[2][3] with the inverse mapping: x = m[0][0]*x' + m[0][1]*y' + m[0][2], and the same
     * with m[1] for y. A singular matrix gives infinite or NaN coefficients.
     */
    public final void getInverseCoefficients(double[][] m) {
        double a = getScaleX(), b = getShearY(), c = getShearX(), d = getScaleY();
        double e = getTranslateX(), f = getTranslateY();
        double det = a * d - b * c;
        m[0][0] = d / det;
        m[0][1] = -c / det;
        m[1][0] = -b / det;
        m[1][1] = a / det;
        m[0][2] = (c * f - d * e) / det;
        m[1][2] = (b * e - a * f) / det;
    }

    public final Matrix inverse() {
        double[][] m = new double[2][3];
        getInverseCoefficients(m);
        return new Matrix(m[0][0], m[1][0], m[0][1], m[1][1], m[0][2], m[1][2]);
    }

    public final Matrix getInverse() {
        return inverse();
    }

    /** Same as inverse(); AddRoundWallGroupCmd calls it. */
    public final Matrix inverted() {
        return inverse();
    }

    /**
     * Transforms n points of src (x in src[0], y in src[1]) from srcOff into dst from dstOff; src
     * and dst may be the same arrays.
     */
    public final void transformPoints(double[][] src, int srcOff, double[][] dst, int dstOff, int n) {
        double a = getScaleX(), b = getShearY(), c = getShearX(), d = getScaleY();
        double e = getTranslateX(), f = getTranslateY();
        for (int i = 0; i < n; i++) {
            double x = src[0][srcOff + i];
            double y = src[1][srcOff + i];
            dst[0][dstOff + i] = a * x + c * y + e;
            dst[1][dstOff + i] = b * x + d * y + f;
        }
    }

    public final void transform(double[][] src, int srcOff, double[][] dst, int dstOff, int n) {
        transformPoints(src, srcOff, dst, dstOff, n);
    }

    /** Same as transformPoints; AddRoundWallGroupCmd calls it. */
    public final void transformCoordinates(double[][] src, int srcOff, double[][] dst, int dstOff, int n) {
        transformPoints(src, srcOff, dst, dstOff, n);
    }

    /**
     * Transforms src into dst; both may be the same point.
     */
    public final void transform(Vector2d src, Vector2d dst) {
        double x = src.x;
        double y = src.y;
        dst.x = getScaleX() * x + getShearX() * y + getTranslateX();
        dst.y = getShearY() * x + getScaleY() * y + getTranslateY();
    }
}
