package esign;

/**
 * A class for storing X and Y coordinates with more precision than that provided
 * by IntPoint class.
 */
public final class PrecisePoint extends IntPoint {
    /**
     * X coordinate of the point.
     */
    public double preciseX;

    /**
     * Y coordinate of the point.
     */
    public double preciseY;

    /**
     * Creates a new PrecisePoint object.
     */
    public PrecisePoint() {
    }

    /**
     * Creates a new PrecisePoint object using the x and y coordinates
     * of the specified IntPoint.
     *
     * @param point the IntPoint point which with the new PrecisePoint
     *              point is to be initialized
     */
    public PrecisePoint(IntPoint point) {
        preciseX = point.getX();
        preciseY = point.getY();
        syncIntCoords();
    }

    /**
     * Creates a new PrecisePoint point with integer coordinates.
     *
     * @param x x of the point
     * @param y y of the point
     */
    public PrecisePoint(int x, int y) {
        // Integer coordinates are already exact, so no sync is needed.
        super(x, y);
        preciseX = x;
        preciseY = y;
    }

    /**
     * Creates a new PrecisePoint point.
     *
     * @param x x of the point
     * @param y y of the point
     */
    public PrecisePoint(double x, double y) {
        preciseX = x;
        preciseY = y;
        syncIntCoords();
    }

    @Override
    public final IntPoint copy() {
        // The copy keeps the fractional part.
        return new PrecisePoint(preciseX, preciseY);
    }

    @Override
    public final void setZoom(double zoomPower) {
        // Scaling the precise values keeps integer rounding from compounding across repeated
        // zooms.
        preciseX *= zoomPower;
        preciseY *= zoomPower;
        syncIntCoords();
    }

    @Override
    public final void onScroll(int dX, int dY) {
        preciseX += dX;
        preciseY += dY;
        syncIntCoords();
    }

    public final void syncIntCoords() {
        /*
         * Due to floating point precision errors some numbers
         * may not be calculated exactly and something like
         * 4.00000000001 or 3.99999999998 can show up. That's
         * why we need to round those numbers.
         */
        final double EPSILON = 1e-9;

        // Floor, not truncation: 3.99999999998 gives 4, while 3.9999 stays 3 and -0.5 gives -1.
        x = (int) Math.floor(preciseX + EPSILON);
        y = (int) Math.floor(preciseY + EPSILON);
    }

    @Override
    public final double getX() {
        return preciseX;
    }

    @Override
    public final double getY() {
        return preciseY;
    }
}
