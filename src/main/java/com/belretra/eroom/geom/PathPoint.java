package com.belretra.eroom.geom;

import esign.Vector2d;

/**
 * Represents a point on a Path. The point on the Path can
 * be changed, as well as retrieve the point coordinates.
 */
public class PathPoint implements Cloneable {

    /**
     * segmentIndex indexes path.types, and pointIndex is the index in path.points of the first
     * point of that segment. Every move must keep the two in step by adding or subtracting the
     * SEGMENT_COORD_COUNTS entry of the segment stepped over. A position of -1 means it has not
     * been computed yet.
     */
    private int segmentIndex = 0;
    private int pointIndex = 0;
    private int position = -1;
    private Path path;

    /**
     * Leaves path null, so any call that reads path throws NullPointerException until set is
     * called.
     */
    public PathPoint() {
    }

    public PathPoint(Path path) {
        set(path);
    }

    public PathPoint(PathPoint pathPoint) {
        set(pathPoint);
    }

    /**
     * Retrieve the coordinate at the end of this PathPoint.
     */
    public Vector2d getPoint() {
        // Get the indexes of the point from the path data.
        int currentType = path.types[segmentIndex];
        int pointCount;
        // Note: offset are only relevant if there are points.
        if ((pointCount = PathIterator.SEGMENT_COORD_COUNTS[currentType]) > 0) {
            // This is the last point of the segment: at pointIndex 5 with a count of 3, points[7]
            // is returned.
            int pointOffset = pointIndex + pointCount - 1;
            if (pointOffset < path.pointCount) {
                return path.points[pointOffset];
            }
        }
        // The segment has no point.
        return null;
    }

    public int getPosition() {
        if (position == -1) {
            position = computePosition();
        }
        return position;
    }

    // Counts the segments up to the current one, not counting segments of type 4.
    private int computePosition() {
        // Starts at -1 so the first counted segment is position 0. For types 0, 1, 4, 0, 1 and
        // segmentIndex 4, four segments are counted and 3 is returned.
        int pos = -1;
        for (int i = 0; i <= segmentIndex; i++) {
            int currentType = path.types[i];
            if (currentType != 4) {
                pos++;
            }
        }
        return pos;
    }

    /**
     * Calibrate the path point on a new path. The segment and point are
     * set to the beginning of the path.
     *
     * @param path Path to associate the point with.
     * @see #first()
     */
    public void set(Path path) {
        this.path = path;
        this.first();
    }

    /**
     * Calibrate the path point to have the same location as the
     * path point provided as argument. The path associated with this point
     * is also set to the reference path.
     *
     * @param pathPoint Reference path point.
     */
    public void set(PathPoint pathPoint) {
        this.segmentIndex = pathPoint.segmentIndex;
        this.pointIndex = pathPoint.pointIndex;
        // The cached position is copied as it is and is not recomputed.
        this.position = pathPoint.position;
        this.path = pathPoint.path;
    }

    /**
     * Set the position of the PathPoint. The path point has a fixed position
     * if segments and subsegments are ignored (see getPosition()).
     * <p/>
     * If the index requested is outside the range the point
     * is set to the beginning or the end of the path, depending on how the
     * valid range of positions is reached.
     *
     * @param position Zero-based position
     * @return true if the point has been set to its proper position, false if
     *         the point has reached the end of the path.
     * @see #getPosition()
     */
    public boolean goTo(int position) {
        // Always restarts from the first segment, so the cost grows with position; a zero or
        // negative position just calls first.
        boolean ok = this.first();
        for (int i = 0; i < position; i++) {
            if (!ok)
                break;
            ok = this.moveForward();
        }
        return ok;
    }

    /**
     * Set the point at the first segment of the path.
     *
     * @return true if the point has been set to a segment,
     *         false if the end of the path has been reached.
     */
    public boolean first() {
        segmentIndex = 0;
        int initialSegmentType = path.types[segmentIndex];
        // A first segment of type 4 is skipped.
        pointIndex = 0;
        position = (initialSegmentType == 4) ? -1 : 0;
        if (initialSegmentType == 4) {
            return moveForward();
        } else {
            return true;
        }
    }

    /**
     * Move the point back to the segment of type 0 that starts
     * the current subpath.
     *
     * @return true if the point has been set to the beginning of the subpath,
     *         false if the start of the path has been reached first.
     */
    public boolean firstInSubpath() {
        int segmentType = path.types[segmentIndex];
        // Walk back to the last segment of type 0.
        while ((segmentType != 0) && (segmentIndex > 0)) {
            // position drops only when leaving a segment that computePosition counts, so segments
            // of type 4 do not shift it.
            if (segmentType != 4) {
                position--;
            }
            segmentIndex--;
            segmentType = path.types[segmentIndex];
            // segmentIndex was lowered first, so the count subtracted is that of the earlier
            // segment being entered, leaving pointIndex at that segment's first point.
            pointIndex -= PathIterator.SEGMENT_COORD_COUNTS[segmentType];
        }
        if (segmentType == 0) {
            return true;
        } else {
            // We got to the start of the path.
            return false;
        }
    }

    /**
     * Set the segment at the end of the path.
     *
     * @return true if the point has been set to the end of the path,
     *         false if no earlier segment could be reached.
     */
    public boolean last() {
        segmentIndex = path.typeCount - 1;
        int finalSegmentType = path.types[segmentIndex];
        // For example, 10 points and a final segment taking 3 give a pointIndex of 7.
        pointIndex = path.pointCount - PathIterator.SEGMENT_COORD_COUNTS[finalSegmentType];
        boolean ok = true;
        // A last segment of type 4 is skipped backwards.
        if (finalSegmentType == 4) {
            ok =  moveBackward();
        }
        // Recomputed from scratch, since position was never set for the last segment before
        // moveBackward adjusted it.
        position = computePosition();
        return ok;
    }

    /**
     * Move the point forward to the end of the current subpath.
     *
     * @return true if the end of the path has been reached or the point
     *         could be moved back from the closing segment of type 4,
     *         false otherwise.
     */
    public boolean lastInSubpath() {
        int segmentType = path.types[segmentIndex];
        while ((segmentType != 4) && (segmentIndex < path.typeCount - 1)) {
            segmentIndex++;
            pointIndex += PathIterator.SEGMENT_COORD_COUNTS[segmentType];
            segmentType = path.types[segmentIndex];
            position++;
        }
        if (segmentType == 4) {
            return moveBackward();
        } else {
            // We got to the end of the path.
            return true;
        }
    }

    /**
     * Move the PathPoint to the end of the next segment.
     *
     * @return true if the point has been set to the next segment,
     *         false otherwise
     */
    public boolean next() {
        return moveForward();
    }

    /**
     * Move the PathPoint to the end of the next segment of the
     * subpath. If there is none, the point is moved back to the
     * beginning of the subpath.
     *
     * @return false if the point has been moved to the next segment or back
     *         to the beginning of the subpath, true otherwise.
     * @see #firstInSubpath()
     */
    public boolean nextInSubpath() {
        boolean isDone = false;
        // Store the current point location as it changes while trying to find a segment.
        int currentType;
        if (((currentType = path.types[segmentIndex]) != 4)
            && (segmentIndex < path.typeCount - 1)) {
            segmentIndex++;
            pointIndex += PathIterator.SEGMENT_COORD_COUNTS[currentType];
            currentType = path.types[segmentIndex];
            // On a segment of type 4 the indexes have already advanced but position has not.
            // firstInSubpath leaves that segment without decrementing, so position stays
            // consistent.
            if ((currentType != 4)) {
                isDone = true;
                position++;
            }
        }

        // If no segment was found go to the beginning of the subpath.
        if (!isDone) {
            isDone = firstInSubpath();
        }
        if (!isDone) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Move the Path point to the end of the previous segment.
     *
     * @return true if the point has been set to the previous segment,
     *         false otherwise
     */
    public boolean previous() {
        return moveBackward();
    }

    /**
     * Move the PathPoint to the end of the previous segment of the
     * subpath. If there is none, the point is moved to the end of the
     * subpath.
     *
     * @return false if the point has been moved to the previous segment or
     *         {@link #lastInSubpath()} succeeded, true otherwise.
     * @see #lastInSubpath()
     */
    public boolean previousInSubpath() {
        int currentType;
        boolean isDone = false;
        if (((currentType = path.types[segmentIndex]) != 0) && (segmentIndex > 0)) {
            segmentIndex--;
            currentType = path.types[segmentIndex];
            pointIndex -= PathIterator.SEGMENT_COORD_COUNTS[currentType];
            if (currentType != 4) {
                isDone = true;
                position--;
            }
        }

        // If no segment was found go to the last segment of the subpath
        if (!isDone) {
            isDone = lastInSubpath();
        }
        if (!isDone) {
            return true;
        } else {
            return false;
        }
    }

    private boolean moveForward() {
        int currentType;
        // Keep going forward over segments of type 4.
        boolean keepOn = true;
        // On the last segment nothing moves and false is returned. If the walk ends on a trailing
        // segment of type 4, false is returned with the indexes advanced and position unchanged.
        while (keepOn && (segmentIndex < path.typeCount - 1)) {
            // The post-increment makes the count added that of the segment being left, so
            // pointIndex ends at the first point of the new segment.
            currentType = path.types[segmentIndex++];
            pointIndex += PathIterator.SEGMENT_COORD_COUNTS[currentType];
            keepOn = path.types[segmentIndex] == 4;
        }
        if (!keepOn) {
            position++;
        }
        return !keepOn;
    }

    private boolean moveBackward() {
        int currentType;
        // Keep going backward over segments of type 4.
        boolean keepOn = true;
        while (keepOn && (segmentIndex > 0)) {
            // The pre-decrement makes the count subtracted that of the segment being entered.
            currentType = path.types[--segmentIndex];
            pointIndex -= PathIterator.SEGMENT_COORD_COUNTS[currentType];
            keepOn = currentType == 4;
        }
        if (!keepOn) {
            position--;
        }
        return !keepOn;
    }

    @Override
    public synchronized Object clone() {
        Object pathPoint = null;
        try {
            // Object.clone copies the fields, so the clone shares the same Path but moves
            // independently of this point.
            pathPoint = super.clone();
        } catch (CloneNotSupportedException e) {
            // Can't happen
            throw new InternalError();
        }
        return pathPoint;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (!(other instanceof PathPoint)) {
            return false;
        }

        PathPoint otherPathPoint = (PathPoint) other;
        // position is left out because it is derived from segmentIndex and path. This point's path
        // must be set, or the call throws NullPointerException.
        if (this.path.equals(otherPathPoint.path) &&
            (this.segmentIndex == otherPathPoint.segmentIndex) &&
            (this.pointIndex == otherPathPoint.pointIndex)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = (path == null) ? 0 : path.hashCode();
        result = 31 * result + segmentIndex;
        result = 31 * result + pointIndex;
        return result;
    }
}
