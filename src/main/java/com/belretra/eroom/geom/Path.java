/*
 * Builds a geometric path as two parallel arrays: one type per segment in types, and that
 * segment's coordinates in points (one, one, two, three or zero, as coordCount gives).
 * PathIterator reads these package-private arrays by index and calls remove to delete segments
 * during a walk. lineTo, quadTo, curveTo and closePath throw IllegalPathStateException on an empty
 * path, so a path must start with moveTo.
 */
package com.belretra.eroom.geom;

import esign.Vector2d;

import java.awt.geom.IllegalPathStateException;

public final class Path implements Cloneable {
	private static final int WIND_EVEN_ODD = 0;
	private static final int WIND_NON_ZERO = 1;

	/**
	 * Only the first typeCount and pointCount entries are live; the arrays may be longer.
	 */
	byte[] types;
	Vector2d[] points;
	int typeCount;
	int pointCount;

	private int windingRule;

	public Path() {
		this(WIND_NON_ZERO, 20, 20);
	}

	public Path(int rule) {
		this(rule, 20, 20);
	}

	public Path(int rule, int initialCapacity) {
		this(rule, initialCapacity, initialCapacity);
	}

	private Path(int rule, int initialTypes, int initialPoints) {
		setWindingRule(rule);
		this.types = new byte[initialTypes];
		this.points = new Vector2d[initialPoints];
	}

	/**
	 * Each array grows by its current length, capped at 500 and raised to the amount needed. For
	 * example, 20 full slots needing 3 more become 40, while 800 become 1300.
	 */
	private void ensureCapacity(int needTypes, int needPoints, boolean needMoveTo) {
		if (needMoveTo && typeCount == 0)
			throw new IllegalPathStateException("missing initial moveto " + "in path definition");

		int size = points.length;
		if (pointCount + needPoints > size) {
			int grow = size;
			if (grow > 500) // Clipping at -- what is a good max? --
				grow = 500;
			if (grow < needPoints)
				grow = needPoints;
			Vector2d[] tmp = new Vector2d[size + grow];
			System.arraycopy(points, 0, tmp, 0, pointCount);
			points = tmp;
		}

		size = types.length;
		if (typeCount + needTypes > size) {
			int grow = size;
			if (grow > 500) // Clipping at -- what is a good max? --
				grow = 500;
			if (grow < needTypes)
				grow = needTypes;
			byte[] tmp = new byte[size + grow];
			System.arraycopy(types, 0, tmp, 0, typeCount);
			types = tmp;
		}
	}

	// a moveto directly after another moveto replaces its point
	public final synchronized void moveTo(Vector2d p) {
		// The point is overwritten in place, so no capacity check is needed and the segment count
		// is unchanged.
		if (typeCount > 0 && types[typeCount - 1] == PathIterator.SEG_MOVETO) {
			points[pointCount - 1] = p;
		} else {
			ensureCapacity(1, 1, false);
			types[typeCount++] = PathIterator.SEG_MOVETO;
			points[pointCount++] = p;
		}
	}

	public final synchronized void lineTo(Vector2d p) {
		ensureCapacity(1, 1, true);
		types[typeCount++] = PathIterator.SEG_LINETO;
		points[pointCount++] = p;
	}

	public final synchronized void quadTo(Vector2d c, Vector2d p) {
		ensureCapacity(1, 2, true);
		types[typeCount++] = PathIterator.SEG_QUADTO;
		points[pointCount++] = c;
		points[pointCount++] = p;
	}

	public final synchronized void curveTo(Vector2d c1, Vector2d c2, Vector2d p) {
		ensureCapacity(1, 3, true);
		types[typeCount++] = PathIterator.SEG_CUBICTO;
		points[pointCount++] = c1;
		points[pointCount++] = c2;
		points[pointCount++] = p;
	}

	public final synchronized void closePath() {
		// A second close in a row is dropped; on an empty path ensureCapacity throws.
		if (typeCount == 0 || types[typeCount - 1] != PathIterator.SEG_CLOSE) {
			ensureCapacity(1, 0, true);
			types[typeCount++] = PathIterator.SEG_CLOSE;
		}
	}

	/**
	 * With connect true, the first moveto of pi becomes a lineto joining this path, or is dropped
	 * when the path is not closed and its last point already equals it. A path with no segments or
	 * fewer than two points takes it as a plain moveto. connect is cleared after the first
	 * segment.
	 */
	public final void append(PathIterator pi, boolean connect) {
		Vector2d[] coords = new Vector2d[3];
		while (!pi.isDone()) {
			switch (pi.currentSegment(coords)) {
			case PathIterator.SEG_MOVETO:
				if (!connect || typeCount < 1 || pointCount < 2) {
					moveTo(coords[0]);
					break;
				}
				if (types[typeCount - 1] != PathIterator.SEG_CLOSE
						&& points[pointCount - 1].equals(coords[0])) {
					break;
				}
				// NO BREAK;
			case PathIterator.SEG_LINETO:
				lineTo(coords[0]);
				break;
			case PathIterator.SEG_QUADTO:
				quadTo(coords[0], coords[1]);
				break;
			case PathIterator.SEG_CUBICTO:
				curveTo(coords[0], coords[1], coords[2]);
				break;
			case PathIterator.SEG_CLOSE:
				closePath();
				break;
			}
			pi.next();
			connect = false;
		}
	}

	public final synchronized int getWindingRule() {
		return windingRule;
	}

	/**
	 * Not synchronized; the constructor calls it, and only 0 and 1 are accepted.
	 */
	public final void setWindingRule(int rule) {
		if (rule != WIND_EVEN_ODD && rule != WIND_NON_ZERO) {
			throw new IllegalArgumentException(
					"winding rule must be WIND_EVEN_ODD " + "or WIND_NON_ZERO");
		}
		windingRule = rule;
	}

	public final synchronized Vector2d getCurrentPoint() {
		// Fewer than two points, such as a lone moveto, gives null.
		if (typeCount < 1 || pointCount < 2) {
			return null;
		}
		int index = pointCount;
		// After a close, the current point is the subpath's moveto, found by stepping index back
		// over each segment's coordinates. For M a, L b, L c, Z the index goes 3, 2, 1, so a is
		// returned.
		if (types[typeCount - 1] == PathIterator.SEG_CLOSE) {
			loop: for (int i = typeCount - 2; i > 0; i--) {
				switch (types[i]) {
				case PathIterator.SEG_MOVETO:
					break loop;
				case PathIterator.SEG_LINETO:
					index -= 1;
					break;
				case PathIterator.SEG_QUADTO:
					index -= 2;
					break;
				case PathIterator.SEG_CUBICTO:
					index -= 3;
					break;
				case PathIterator.SEG_CLOSE:
					break;
				}
			}
		}
		return points[index - 1];
	}

	/**
	 * Only the counts are cleared; capacity and old entries stay until overwritten.
	 */
	public final synchronized void reset() {
		pointCount = 0;
		typeCount = 0;
	}

	public final PathIterator getPathIterator() {
		return new PathIterator(this);
	}

	/**
	 * Closes are counted as edges too.
	 */
	public final int getEdgeCount() {
		int count = 0;
		for (int i = 0; i < typeCount; ++i) {
			if (this.types[i] != PathIterator.SEG_MOVETO)
				++count;
		}
		return count;
	}

	public final int replaceCoord(Vector2d originalCoord, Vector2d newCord) {
		int count = 0;
		for (int i = 0; i < this.pointCount; ++i) {
			// Matches by reference, not equals, and returns the number of replacements.
			if (this.points[i] == originalCoord) {
				this.points[i] = newCord;
				++count;
			}
		}
		return count;
	}

	/**
	 * Deletes the segment at typeIdx whose coordinates start at pointIdx. The next segment becomes
	 * a moveto, or a lineto, that keeps only its end point. For example, removing the moveto from
	 * M p0, C c1 c2 p3 gives coordDiff 2 and len 3, which drops p0, c1 and c2 and leaves M p3.
	 */
	final void remove(int typeIdx, int pointIdx) {
		int coordDiff = 0;
		int segType = types[typeIdx];
		// A last segment has no successor to rewrite.
		if (typeIdx == typeCount - 1) {
			int len = coordCount(segType);
			removeTypeRange(typeIdx, typeIdx + 1);
			removePointRange(pointIdx, pointIdx + len);
			return;
		} else if (segType == PathIterator.SEG_CLOSE) {
			throw new RuntimeException("Path: don't know how to delete " + "a closed segment");
		} else if (segType == PathIterator.SEG_MOVETO) {
			// A following close keeps its type and adds no points to remove.
			if (types[typeIdx + 1] != PathIterator.SEG_CLOSE) {
				coordDiff = coordCount(types[typeIdx + 1]) - coordCount(PathIterator.SEG_MOVETO);
				types[typeIdx + 1] = PathIterator.SEG_MOVETO;
			}
		} else {
			if (types[typeIdx + 1] != PathIterator.SEG_CLOSE) {
				coordDiff = coordCount(types[typeIdx + 1]) - coordCount(PathIterator.SEG_LINETO);
				types[typeIdx + 1] = PathIterator.SEG_LINETO;
			}
		}

		int len = coordCount(segType) + coordDiff;
		removeTypeRange(typeIdx, typeIdx + 1);
		removePointRange(pointIdx, pointIdx + len);
	}

	public final int coordCount(int segType) {
		int counts = 0;
		switch (segType) {
		case PathIterator.SEG_MOVETO:
			counts = 1;
			break;
		case PathIterator.SEG_LINETO:
			counts = 1;
			break;
		case PathIterator.SEG_QUADTO:
			counts = 2;
			break;
		case PathIterator.SEG_CUBICTO:
			counts = 3;
			break;
		case PathIterator.SEG_CLOSE:
			counts = 0;
			break;
		}
		return counts;
	}

	/**
	 * Shifts the tail left over the range, zeroes the freed slots and lowers typeCount by end -
	 * beg; removePointRange does the same with null.
	 */
	private void removeTypeRange(int beg, int end) {
		int imb = typeCount - end;
		System.arraycopy(types, end, types, beg, imb);
		int newIdx = typeCount - (end - beg);
		while (typeCount != newIdx) {
			types[--typeCount] = 0;
		}
	}

	private void removePointRange(int beg, int end) {
		int imb = pointCount - end;
		System.arraycopy(points, end, points, beg, imb);
		int newIdx = pointCount - (end - beg);
		while (pointCount != newIdx) {
			points[--pointCount] = null;
		}
	}

	/**
	 * Cloning the arrays lets the copy change independently, but the Vector2d objects themselves
	 * are shared.
	 */
	@Override
	public final synchronized Object clone() {
		try {
			Path p = (Path) super.clone();
			p.types = types.clone();
			p.points = points.clone();
			return p;
		} catch (CloneNotSupportedException e) {
			throw new InternalError();
		}
	}

	/**
	 * Writes each segment's letter followed by "x y " for each of its points, then trims the
	 * trailing space; an unknown type throws Error.
	 */
	@Override
	public final String toString() {
		StringBuffer str = new StringBuffer("");
		PathIterator iter = this.getPathIterator();
		Vector2d[] points = new Vector2d[3];
		while (!iter.isDone()) {
			int segment = iter.currentSegment(points);
			switch (segment) {
			case PathIterator.SEG_MOVETO:
				str.append("M");
				appendPoint(str, points[0]);
				break;
			case PathIterator.SEG_LINETO:
				str.append("L");
				appendPoint(str, points[0]);
				break;
			case PathIterator.SEG_QUADTO:
				str.append("Q");
				appendPoint(str, points[0]);
				appendPoint(str, points[1]);
				break;
			case PathIterator.SEG_CUBICTO:
				str.append("C");
				appendPoint(str, points[0]);
				appendPoint(str, points[1]);
				appendPoint(str, points[2]);
				break;
			case PathIterator.SEG_CLOSE:
				str.append("Z");
				break;
			default:
				throw new Error();
			}
			iter.next();
		}
		// trim off any trailing spaces
		if (str.length() > 0)
			return str.toString().trim();
		else
			return "";
	}

	private static void appendPoint(StringBuffer str, Vector2d point) {
		str.append(point.x);
		str.append(" ");
		str.append(point.y);
		str.append(" ");
	}
}
