/*
 * Walks a Path by keeping the index of the current segment and of its first point, reading the
 * path's package-private arrays directly. A loop calls isDone, then currentSegment, then next.
 * removeSegment and replaceSegmentPoints change the path in place during the walk.
 */
package com.belretra.eroom.geom;

import esign.Vector2d;

public class PathIterator implements Cloneable {
	static final int SEG_MOVETO = 0;
	static final int SEG_LINETO = 1;
	static final int SEG_QUADTO = 2;
	static final int SEG_CUBICTO = 3;
	static final int SEG_CLOSE = 4;

	private int typeIndex = 0;
	private int pointIndex = 0;
	private Path path;

	static final int SEGMENT_COORD_COUNTS[] = { 1, 1, 2, 3, 0 };

	PathIterator(Path p) {
		this.path = p;
	}

	public int getWindingRule() {
		return path.getWindingRule();
	}

	public boolean isDone() {
		if (typeIndex >= path.typeCount) {
			return true;
		} else {
			return false;
		}
	}

	public void next() {
		// A negative index, left by removing the first segment, restarts at 0 without skipping a
		// segment.
		if (typeIndex >= 0) {
			int type = path.types[typeIndex++];
			pointIndex += SEGMENT_COORD_COUNTS[type];
		} else {
			typeIndex = 0;
			pointIndex = 0;
		}
	}

	public int currentSegment(Vector2d[] points) {
		int type = path.types[typeIndex];
		int count = SEGMENT_COORD_COUNTS[type];
		for (int i = 0; i < count; ++i) {
			points[i] = path.points[pointIndex + i];
		}
		return type;
	}

	public Vector2d currentSegmentTo() {
		int type = path.types[typeIndex];
		Vector2d r = null;
		int count = 0;
		if ((count = SEGMENT_COORD_COUNTS[type]) > 0) {
			r = path.points[pointIndex + count - 1];
		}
		return r;
	}

	public void removeSegment() {
		path.remove(typeIndex, pointIndex);
		// Steps back to the previous segment so that next() lands on the segment that followed the
		// removed one, whose points now start at the old pointIndex.
		this.typeIndex--;
		if (typeIndex >= 0) {
			int type = path.types[typeIndex];
			pointIndex -= SEGMENT_COORD_COUNTS[type];
		}
	}

	public void replaceSegmentPoints(Vector2d[] p) {
		int type = path.types[typeIndex];
		int count = SEGMENT_COORD_COUNTS[type];
		for (int i = 0; i < count; ++i) {
			path.points[pointIndex + i] = p[i];
		}

	}

	@Override
	protected Object clone() {
		try {
			Object o = super.clone();
			return o;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}

	}
}
