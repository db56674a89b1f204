package esign;

/**
 * A drawing shape made of free curves (a path of several polylines with control points). Its
 * edit operations change the path in place and tell the listeners of "curves".
 */
public class CurveEditor extends DrawingShape {

	/** An empty path, which the path tool draws its curves into. */
	public CurveEditor() {
		this.path = new PolylineShape();
	}

	private void curvesChanged() {
		firePropertyChange("curves", null, getPath());
	}

	/**
	 * Starts a new curve at the point.
	 */
	public final void moveTo(Vector2d point) {
		getPath().moveTo(point.x, point.y);
		curvesChanged();
	}

	/**
	 * Drops the curve at the index and every point it holds.
	 */
	public final void setCurveStart(int index) {
		getPath().removeCurve(index);
		curvesChanged();
	}

	/**
	 * The curve being drawn: the last one of the path.
	 */
	public final BezierPath getCurve() {
		return getPath().getCurve(getPath().getCurveCount() - 1);
	}

	/**
	 * Turns the curve being drawn round, so its last segment becomes its first; doing it twice
	 * restores the curve.
	 */
	public final void invertSegment(int segment) {
		getCurve().invert();
		curvesChanged();
	}

	/**
	 * Sets the point at the index of the whole path and its two control points.
	 */
	public final void addPoints(int index, Vector2d[] points) {
		DoublePoint[] copy = new DoublePoint[points.length];
		for (int i = 0; i < points.length; i++)
			copy[i] = points[i] == null ? null : new DoublePoint(points[i]);
		getPath().setCurvePoints(index, copy);
		curvesChanged();
	}

	public final void removeAt(int index) {
		getPath().removePoint(index);
		curvesChanged();
	}

	/**
	 * Inserts a point before the index of the whole path; the index of the path's end appends.
	 */
	public final void insertAt(int index, Vector2d point) {
		getPath().setPoint(index, point.x, point.y);
		curvesChanged();
	}
}
