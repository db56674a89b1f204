package esign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Points are stored as triples (control A, point, control B), so point i is at 3i+1; a null
 * control means no handle on that side.
 */
public final class BezierPath {

	protected List points;
	protected boolean closed;

	/**
	 * Starts empty; the public constructors add the first triple.
	 */
	protected BezierPath() {
		points = new ArrayList(20);
	}

	public BezierPath(final double x, final double y) {
		this();
		points.add(null); // Append control-point A
		points.add(new DoublePoint(x, y));
		points.add(null); // Append control-point B
	}

	public BezierPath(final BezierPath other) {
		points = new ArrayList(other.points.size());
		
		for (final Iterator iterator = other.points.iterator(); iterator.hasNext();) {
			final Vector2d point = (Vector2d) iterator.next();
		
			// Each point is copied, so the two paths share no Vector2d.
			points.add(point != null ? new DoublePoint(point) : null);
		}
		closed = other.closed;
	}
	public final int segmentCount() {
		return (points.size() / 3);
	}
	public final Vector2d getPoint(int i) {
		return (Vector2d) points.get((i * 3) + 1);
	}

	/**
	 * Wraps by one length only: with 5 segments -1 gives 4 and 5 gives 0, but 11 gives 6.
	 */
	public final int normalizeIndex(int i) {
		if (i < 0)
			return segmentCount() + i;

		int numSegments = segmentCount();

		if (i >= numSegments)
			return i - numSegments;
		else
			return i;
	}

	public final void appendPoint(final double x, final double y) {
		points.add(null); // Append control-point A
		points.add(new DoublePoint(x, y));
		points.add(null); // Append control-point B
	}
	public final void insertPoint(final int i, final double x, final double y) {
		// i may equal segmentCount to append; both controls of the new point are null.
		int index = (i * 3);
		
		points.add(index, null); // Insert control-point A of the segment
		points.add(index + 1, new DoublePoint(x, y));
		points.add(index + 2, null); // Insert control-point B of the segment
	}

	public final void removeSegment(final int i) {
		final int index = i * 3;
		
		// Each removal shifts the rest left, so the same index takes A, point and B in turn.
		points.remove(index);
		points.remove(index);
		points.remove(index);
	}
	public final void setPoint(final int i, final double x, final double y) {
		int index = (i * 3);

		// Replacing a point drops both of its control points.
		points.set(index, null); // Set control-point A of the segment
		points.set(index + 1, new DoublePoint(x, y));
		points.set(index + 2, null); // Set control-point B of the segment
	}

	public final List getPoints() {
		// This is the live list, not a copy.
		return points;
	}

	public final void setPoints(final List value) {
		// Guards against clearing a list that is also the source; entries are copied by reference.
		if (points != value) {
			points.clear();
			points.addAll(value);
		}
	}
	public final void lineTo(final double x, final double y) {
		points.add(null); // Append control-point A
		points.add(new DoublePoint(x, y));
		points.add(null); // Append control-point B
	}
	public final void quadTo(final double x1, final double y1, final double x2, final double y2) {
		// x1,y1 becomes control A of the new segment and x2,y2 its point.
		points.add(new DoublePoint(x1, y1));
		points.add(new DoublePoint(x2, y2));
		points.add(null); // Add control-point B
	}
	public final void curveTo(final double x1, final double y1, final double x2, final double y2, final double x3, final double y3) {
		// Needs at least one entry; the first control replaces the previous segment's B.
		points.set(points.size() - 1, new DoublePoint(x1, y1)); // Replace control-point B on the previous segment
		points.add(new DoublePoint(x2, y2));
		points.add(new DoublePoint(x3, y3));
		points.add(null); // Add control-point B
	}
	public final void close() {
		if (!closed) {
			final int last = points.size() - 1;
			final int secondLast = points.size() - 2;
			
			// With more than one segment, no outer controls and a last point equal to the first,
			// the last triple is dropped and its control A becomes control A of the first segment,
			// keeping the size a multiple of 3.
			if (1 < secondLast) // Number of segments larger than 1? 
				if (points.get(0) == null && points.get(last) == null)
					if (((Vector2d) points.get(1)).equals((Vector2d) points.get(secondLast))) {
						points.remove(points.size() - 1); // Remove B point of last segment
						points.remove(points.size() - 1); // Remove A point of last segment
						
						// Move point of last segment to the first segment
						final Vector2d point = (Vector2d) points.remove(points.size() - 1);
						points.set(0, point);
					}
					
			closed = true;
		}
	}
	public final void invert() {
		// Reversing the whole list also swaps each segment's A and B, keeping the triple layout;
		// the copy keeps overwritten entries readable.
		final List copy = new ArrayList(points);
		int index = copy.size() - 1;
		
		for (int i = 0; i < copy.size(); i++)
			points.set(i, copy.get(index--));
	}
	public final void simplify(final double epsilon) {
		// Squared, to compare against squared distances.
		final double distanceTolerance = epsilon * epsilon;
		int count = segmentCount();
		// Open paths never test their first and last points; closed ones test every point,
		// wrapping by modulo. At least two segments are needed, since key 4 is read directly.
		final int numSegments = closed ? count : count - 2;
		
		int previousKey = 1;
		Vector2d previousPoint = (Vector2d) points.get(1);
		
		int currentKey = 4;
		Vector2d currentPoint = (Vector2d) points.get(4);
		
		for (int i = 0; i < numSegments; i++) {
			int nextKey = (currentKey + 3) % points.size();
			Vector2d nextPoint = (Vector2d) points.get(nextKey);			
			
			boolean visible = true;

			{
				int first = previousKey;
				int last = nextKey < first ? nextKey + points.size() : nextKey;
				int index = first + 1;
				
				// Check that no control-points lie between the previous and the next point
				for (int key = first; key < last; key += 3) {
					if (points.get(index) != null) {
						visible = false;
						break;
					}
					if (++index >= points.size()) index = 0;
							
					if (points.get(index) != null) {
						visible = false;
						break;
					}
					index += 2;
				}
			}
			
			if (visible) {
				Vector2d node1 = nextPoint;
				Vector2d node2 = previousPoint;
				Vector2d node3 = currentPoint;

				// Compute the square distance between a point and this line segment
				double dSquare;
				Vector2d v1 = node3.minus(node2);
				Vector2d v2 = node1.minus(node2);
				
				if (node2.equals(node1)) // Same start and end point?
					dSquare = v1.lengthSquared();
				else {
					// c places the projection of current on previous-next; between 0 and 1 the
					// cross product gives the perpendicular distance. Previous (0,0), next (10,0),
					// current (5,1): c = 0.5, det = -10, dSquare = 1.
					double c = v1.dot(v2) / v2.lengthSquared();
					
					if (c <= 0.0) // Shortest distance point is before the line segment?
						dSquare = v1.lengthSquared();
					else if (c >= 1.0) { // Shortest distance point is after the line segment?
						v1 = node3.minus(node1);
						dSquare = v1.lengthSquared();
					} else {
						// Compute the shortest distance point along the line
						// segment
						double det = (node2.y - node3.y) * v2.x - (node2.x - node3.x) * v2.y;
						dSquare = (det * det) / v2.lengthSquared();
					}
				}
				if (dSquare <= distanceTolerance) { // Simplify segment B?
					// Returns without removing once fewer than 3 points (closed) or 2 (open) would
					// remain.
					count--;
					if (closed) {
						if (count < 3) return;
					} else {
						if (count < 2) return;
					}
					
					// Remove control-points and point of segment B
					points.remove(currentKey + 1); 
					points.remove(currentKey);
					points.remove(currentKey - 1);
					
					if (currentKey >= points.size()) currentKey -= points.size();
					currentPoint = (Vector2d) points.get(currentKey);
					continue;
				}
			}
			previousKey = currentKey;
			currentKey = nextKey;
			previousPoint = currentPoint;
			currentPoint = nextPoint;
		}
	}
}
