package esign;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * <p/>
 * A Shape path iterator.
 */
final class ShapePathIterator implements PathIterator {

    /**
     * Constructs a new <code>Shape</code> path iterator.
     */
    ShapePathIterator(final PolylineShape c,
                      final AffineTransform t) {
        shape = c;
        transform = t;
        loadSubpath();
        // Leading subpaths with no segments are skipped, so the iterator starts either on a MOVETO
        // or already done.
        for (; (currentSubpath != null) && (numSegments == 0);) {
            segmentIndex++;
            loadSubpath();
        }
    }

    // PathIterator interface

    /**
     * Returns the winding rule that determines how this iterator interprets
     * the enclosed area.
     *
     * @return the winding rule.
     */
    @Override
    public final int getWindingRule() {
        return shape.getWindingRule();
    }

    /**
     * Returns <code>true</code> if the iteration of this
     * <code>PathIterator</code> is complete; returns <code>false</code>
     * otherwise.
     *
     * @return <code>true</code> if all subpaths of this
     * <code>PathIterator</code> have been returned;
     * <code>false</code> otherwise.
     */
    @Override
    public final boolean isDone() {
        return (currentSubpath == null);
    }

    /**
     * Loads the object with the next subpath.
     *
     */
    private void loadSubpath() {
        // Past the last curve currentSubpath becomes null, which isDone reports as the end of the
        // iteration.
        currentSubpath = (segmentIndex < shape.curves.size()) ?
                          ((BezierPath) shape.curves.get(segmentIndex)) : null;
        if (currentSubpath != null) {
            numSegments = currentSubpath.segmentCount();
            // A closed subpath gets one extra step for its SEG_CLOSE.
            if (currentSubpath.closed) {
                numSegments++;
            }
            pointCounter = 0;
            // Starting at -1 makes the first next() land on offset 2. The first segment then reads
            // points 2, 3 and 4, and the following one reads 5, 6 and 7.
            pointOffset = -1;
            type = SEG_MOVETO;
        }
    }

    /**
     * Moves the iterator to the next segment in the current subpath.  If
     * there are no more segments in the current subpath, the iterator is
     * advanced to the next subpath and moves to the first segment on that
     * subpath.
     */
    @Override
    public final void next() {
        pointCounter++;
        pointOffset += 3;
        // Steps 1 to numSegments-1 are curves. Step numSegments is SEG_CLOSE for a closed subpath,
        // and any later step moves on to the next subpath.
        if (pointCounter < numSegments) {
            type = SEG_CUBICTO;
        } else if ((pointCounter == numSegments) &&
                   currentSubpath.closed) {
            type = SEG_CLOSE;
        } else {
            do {
                segmentIndex++;
                loadSubpath();
            } while ((currentSubpath != null) && (numSegments == 0));
        }
    }

    /**
     * Returns the coordinates and type of the current path segment in
     * the iteration.
     * The return value is the path-segment type:
     * SEG_MOVETO, SEG_LINETO, SEG_QUADTO, SEG_CUBICTO,or SEG_CLOSE.
     * A <code>float</code> array, containing the maximum of 3 pairs of
     * coordinates is passed and filled with the coordinates of the segment.
     *
     * @return the path-segment type.
     */
    @Override
    public final int currentSegment(final float[] coords) {
        int numCoords = 0;

        int offset = pointOffset;

        switch (type) {
            case SEG_MOVETO:
                DoublePoint p;
                // The MOVETO point is index 1. Index 0 is read only when a closed subpath's last
                // segment wraps around.
                p = (DoublePoint) currentSubpath.points.get(1);
                coords[numCoords++] = (float) p.x;
                coords[numCoords++] = (float) p.y;
                break;
            case SEG_CUBICTO:
                // the stored type is narrowed down by the control points present
                type = SEG_LINETO;
                p = (DoublePoint)
                    currentSubpath.points.get(offset);
                // Control points may be null. None present gives SEG_LINETO, one gives SEG_QUADTO,
                // and two give SEG_CUBICTO.
                if (p != null) {
                    coords[numCoords++] = (float) p.x;
                    coords[numCoords++] = (float) p.y;
                    type = SEG_QUADTO;
                }
                offset++;

                // On the closing segment the second and third points wrap to the start of the
                // list. With 6 points, that segment reads 5, 0 and 1.
                if (offset == currentSubpath.points.size()) {
                    offset = 0;
                }
                p = (DoublePoint) currentSubpath.points.get(offset);
                if (p != null) {
                    coords[numCoords++] = (float) p.x;
                    coords[numCoords++] = (float) p.y;
                    type = (type == SEG_QUADTO) ?
                               SEG_CUBICTO :
                               SEG_QUADTO;
                }
                offset++;
                p = (DoublePoint)
                    currentSubpath.points.get(offset);
                // Only control points may be null; the end anchor is required.
                coords[numCoords++] = (float) p.x;
                coords[numCoords++] = (float) p.y;
                break;
            case SEG_CLOSE:
                break;
        }
        if (transform != null) {
            if (numCoords > 0) {
                // numCoords / 2 is the point count, e.g. 6 coordinates give 3 points. SEG_CLOSE
                // has no points, so the transform is skipped.
                transform.transform(coords, 0, coords, 0, numCoords / 2);
            }
        }
        return type;
    }

    /**
     * Returns the coordinates and type of the current path segment in
     * the iteration.
     * The return value is the path-segment type:
     * SEG_MOVETO, SEG_LINETO, SEG_QUADTO, SEG_CUBICTO,or SEG_CLOSE.
     * A <code>double</code> array, containing the maximum of 3 pairs of
     * coordinates is passed and filled with the coordinates of the segment.
     *
     * @return the path-segment type.
     */
    @Override
    public final int currentSegment(double[] coords) {
        int numCoords = 0;

        int offset = pointOffset;
        switch (type) {
            case SEG_MOVETO:
                DoublePoint p;
                // Uses the same point layout and type narrowing as the float version.
                p = (DoublePoint) currentSubpath.points.get(1);
                coords[numCoords++] = p.x;
                coords[numCoords++] = p.y;
                break;
            case SEG_CUBICTO:
                // the stored type is narrowed down by the control points present
                type = SEG_LINETO;
                p = (DoublePoint) currentSubpath.points.get(
                                           offset);
                if (p != null) {
                    coords[numCoords++] = p.x;
                    coords[numCoords++] = p.y;
                    type = SEG_QUADTO;
                }
                offset++;
                if (offset == currentSubpath.points.size()) {
                    offset = 0;
                }
                p = (DoublePoint)
                    currentSubpath.points.get(offset);
                if (p != null) {
                    coords[numCoords++] = p.x;
                    coords[numCoords++] = p.y;
                    type = (type == SEG_QUADTO) ?
                               SEG_CUBICTO :
                               SEG_QUADTO;
                }
                offset++;
                p = (DoublePoint)
                    currentSubpath.points.get(offset);
                coords[numCoords++] = p.x;
                coords[numCoords++] = p.y;
                break;
            case SEG_CLOSE:
                break;
        }
        if (transform != null) {
            if (numCoords > 0) {
                transform.transform(coords, 0, coords, 0, numCoords / 2);
            }
        }
        return type;
    }

    /**
     * the Shape whose coordinates are iterated over
     */
    private PolylineShape shape;

    /**
     * the affine transform used to transform the coordinates
     */
    private AffineTransform transform;

    /**
     * the index of the current subpath
     */
    private int segmentIndex;

    /**
     * the type of the current segment
     */
    private int type;

    /**
     * the maximal count of segments in the current subpath
     */
    private int numSegments;

    /**
     * the index of the current segment in the current subpath
     */
    private int pointCounter;

    /**
     * the offset of the current segment's first point
     */
    private int pointOffset;

    /**
     * the subpath containing the segments
     */
    private BezierPath currentSubpath;
}
