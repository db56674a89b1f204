package esign;

/**
 * Line segment class.
 */
final class LineSegment {

    /**
     * first end of line segment
     */
    public Vector2d p1;

    /**
     * second end of line segment
     */
    public Vector2d p2;

    /**
     * Slope. 1.0000000200408773E21 marks vertical lines and any line with |slope| > 100000.
     */
    private double m;

    /**
     * Creates a line through pV with slope mV; a slope of
     * 1.0000000200408773E21 stands for a vertical line.
     * @param mV
     * @param pV
     */
    private LineSegment(double mV, DoublePoint pV) {
        m = mV;
        p1 = pV;
        // A vertical line gets p2 10 units above p1. Otherwise p2 is one unit right and m up, e.g.
        // m = 2 from (0,0) gives (1,2).
        if(m == 1.0000000200408773E21D)
            p2 = new DoublePoint(p1.x, p1.y + 10D);
        else
            p2 = new DoublePoint(p1.x + 1.0D, p1.y + m);
    }

    /**
     * @param p1V - P1
     * @param p2V - P2
     */
    public LineSegment(Vector2d p1V, Vector2d p2V) {
        p1 = p1V;
        p2 = p2V;
        m = 1.0000000200408773E21D;
        if(p1V.x != p2V.x)
            m = (p2V.y - p1V.y) / (p2V.x - p1V.x);
        // Only m is snapped to vertical; p1 and p2 keep their given positions.
        if(Math.abs(m) > 100000D)
            m = 1.0000000200408773E21D;
    }


    @Override
    public final String toString() {
        return new String((new StringBuffer()).append("m: ").append(m).append("    p1: ").append(p1).append("     p2: ").append(p2).toString());
    }

    /**
     * Distance from the point to the infinite line.
     * 
     * @param pointV
     * @return
     */
    public final double distanceTo(Vector2d pointV) {
        double distance;
        // If p1 equals p2, the denominator in ptLineDistSq is zero and the result is NaN.
        return Math.sqrt(distance = ptLineDistSq(p1.x, p1.y, p2.x, p2.y, pointV.x, pointV.y));
    }

    public final double distanceToSegment(Vector2d pointV) {
        double deltaX = p2.x - p1.x;
        double deltaY = p2.y - p1.y;
        double lengthSq;
        // A zero-length segment returns -1.
        if((lengthSq = deltaX * deltaX + deltaY * deltaY) == 0D)
            return -1D;
        double u;
        // u is the position of the foot of the perpendicular along p1→p2. A foot before p1 returns
        // -1; a foot beyond p2 still returns the distance to the line.
        if((u = -((p1.x - pointV.x) * deltaX + (p1.y - pointV.y) * deltaY) / lengthSq) < 0.0D)
            return -1D;
        double rSq;
        // Rounding can make the squared distance slightly negative, so it is clamped to 0 before
        // sqrt.
        if((rSq = ptLineDistSq(p1.x, p1.y, p2.x, p2.y, pointV.x, pointV.y)) < 0.0D)
            return 0.0D;
        else
            return Math.sqrt(rSq);
    }

    /**
     * Squared distance from (PX, PY) to the line through (x, y) and (QX, QY).
     */
    private static double ptLineDistSq(double x, double y, double QX, double QY, double PX, double PY) {
        double lengthSq;
        double u1;
        double dot;
        // Pythagoras: |P-A|² minus dot²/|Q-A|². Example: A=(0,0), Q=(2,0), P=(1,3) gives 10 - 4/4
        // = 9, so the distance is 3.
        return ((PX - x) * (PX - x) + (PY - y) * (PY - y)) - (dot = (u1 = PX - x) * (lengthSq = QX - x) + (PY - y) * (QY - y)) * dot / (lengthSq * lengthSq + (QY - y) * (QY - y));
    }

    /**
     * @param line1
     * @param line2
     * @return
     */
    public static DoublePoint intersectLines(LineSegment line1, LineSegment line2) {
        double deltaX = line1.p2.x - line1.p1.x;
        double deltaY = line1.p2.y - line1.p1.y;
        DoublePoint intersectionPoint;
        if((intersectionPoint = intersectionParameters(line1, line2)) == null)
            return null;
        else
            return new DoublePoint(line1.p1.x + intersectionPoint.y * deltaX, line1.p1.y + intersectionPoint.y * deltaY);
    }

    /**
     * @param line1
     * @param line2
     * @return
     */
    public static DoublePoint intersectSegmentAndRay(LineSegment line1, LineSegment line2) {
        double deltaX = line1.p2.x - line1.p1.x;
        double deltaY = line1.p2.y - line1.p1.y;
        DoublePoint intersectionPoint;
        // y must lie in [0,1] along line1, but x only has to be ≥ 0, so line2 acts as a ray from
        // its p1.
        if((intersectionPoint = intersectionParameters(line1, line2)) == null || intersectionPoint.x < 0.0D || intersectionPoint.y < 0.0D || intersectionPoint.y > 1.0D)
            return null;
        else
            return new DoublePoint(line1.p1.x + intersectionPoint.y * deltaX, line1.p1.y + intersectionPoint.y * deltaY);
    }

    /**
     * @param line1
     * @param line2
     * @return
     */
    public static double segmentParameter(LineSegment line1, LineSegment line2) {
        DoublePoint intersectionPoint;
        // Returns line2's parameter, or -1 under the same bounds as intersectSegmentAndRay.
        if((intersectionPoint = intersectionParameters(line1, line2)) == null || intersectionPoint.x < 0.0D || intersectionPoint.y < 0.0D || intersectionPoint.y > 1.0D)
            return -1D;
        else
            return intersectionPoint.x;
    }

    /**
     * @param line1
     * @param line2
     * @return
     */
    public static DoublePoint intersectSegmentsInside(LineSegment line1, LineSegment line2) {
        double deltaX = line1.p2.x - line1.p1.x;
        double deltaY = line1.p2.y - line1.p1.y;
        DoublePoint intersectionPoint;
        // Both parameters must lie in [0,1].
        if((intersectionPoint = intersectionParameters(line1, line2)) == null || intersectionPoint.x < 0.0D || intersectionPoint.x > 1.0D || intersectionPoint.y < 0.0D || intersectionPoint.y > 1.0D)
            return null;
        else
            return new DoublePoint(line1.p1.x + intersectionPoint.y * deltaX, line1.p1.y + intersectionPoint.y * deltaY);
    }

    /**
     * Intersection parameters of the two lines: x along line2, y along line1.
     * @param line1
     * @param line2
     * @return null if the lines are parallel
     */
    public static DoublePoint intersectionParameters(LineSegment line1, LineSegment line2) {
        double x0 = line1.p2.x - line1.p1.x;
        double y0 = line1.p2.y - line1.p1.y;
        double x1 = line2.p2.x - line2.p1.x;
        double y1 = line2.p2.y - line2.p1.y;
        double diffX0 = line1.p1.x - line2.p1.x;
        double diffY0 = line1.p1.y - line2.p1.y;
        double region1RT;
        // A zero cross product means parallel or collinear lines, or a zero-length line. Example:
        // (0,0)-(2,0) crossed with (1,-1)-(1,1) gives denominator 4 and parameters (0.5, 0.5),
        // i.e. the point (1,0).
        if((region1RT = y1 * x0 - x1 * y0) == 0.0D)
            return null;
        else
            return new DoublePoint((-y0 * diffX0 + x0 * diffY0) / region1RT, (-y1 * diffX0 + x1 * diffY0) / region1RT);
    }

    /**
     * Line parallel to pointA-pointB, moved sideways by offset.
     * @param pointA
     * @param pointB
     * @param offset
     * @return
     */
    public static LineSegment offsetLine(Vector2d pointA, Vector2d pointB, double offset) {
        double length = Math.sqrt(Math.pow(pointB.x - pointA.x, 2D) + Math.pow(pointB.y - pointA.y, 2D));
        // n1 is the reversed unit direction. The start point moves by offset along (-n1y, n1x).
        // Example: A=(0,0), B=(1,0), offset 2 gives (0,-2). If A equals B, length is 0 and the
        // result is NaN.
        double n1x = -(pointB.x - pointA.x) / length;
        double n1y = -(pointB.y - pointA.y) / length;
        DoublePoint startP = new DoublePoint(pointA.x + -offset * n1y, pointA.y + offset * n1x);
        double m1 = 1.0000000200408773E21D;
        if(pointA.x != pointB.x)
            m1 = (pointB.y - pointA.y) / (pointB.x - pointA.x);
        if(Math.abs(m1) > 100000D)
            m1 = 1.0000000200408773E21D;
        // The second point comes from the slope, so near-vertical lines come out exactly vertical.
        return new LineSegment(m1, startP);
    }

}
