package esign;

/**
 * A straight line from (x1, y1) to (x2, y2) as a region: with a thickness it is outlined as an
 * open path with bevelled ends.
 */
public final class LineData extends RegionShape {
    public double x1;
    public double y1;
    public double x2;
    public double y2;

    public LineData() {
    }

    public LineData(double x1, double y1, double x2, double y2) {
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
    }

    @Override
    public final void setThickness(double thickness) {
        setBevelOutline(new double[][] { { x1, x2 }, { y1, y2 } }, thickness);
    }
}
