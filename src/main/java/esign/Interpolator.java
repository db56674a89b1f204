package esign;

/**
 * An open polyline through the points (xs[i], ys[i]) as a region: with a thickness it is outlined
 * with bevelled joins. Without points it has no outline.
 */
public final class Interpolator extends RegionShape {
    private double[] xs;
    private double[] ys;

    public final void setRange(double[] xs, double[] ys) {
        this.xs = xs;
        this.ys = ys;
    }

    @Override
    public final void setThickness(double thickness) {
        setBevelOutline(xs == null ? null : new double[][] { xs, ys }, thickness);
    }
}
