/*
 * Walks a PolygonShape as a closed Java2D path: MOVETO at the first point, LINETO at each later
 * point, then SEG_CLOSE, with each point passed through the transform when there is one. index
 * runs from 0 to npoints, so three points give MOVETO, LINETO, LINETO, CLOSE. A shape with no
 * points is done at once.
 */
package esign;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

final class PointPathIterator implements PathIterator {
	private PolygonShape points;
	private AffineTransform transform;
	/**
	 * Creates an iterator over the points of a polygon.
	 * @param points The polygon points; shape control points
	 */
	public PointPathIterator(final PolygonShape points, final AffineTransform transform) {
		super();
		this.points = points;
		this.transform = transform;
	}

	public final int getWindingRule() {
		return WIND_EVEN_ODD;
	}
	
	public final boolean isDone() {
		if (this.points.npoints == 0) {
			return true;
		}
		// Done only after index passes npoints, so the step where index equals npoints still
		// returns SEG_CLOSE.
		if (this.index>this.points.npoints) {
			return true;
		}
		return false;
	}
	
	public final void next() {
		this.index++;
	}
	
	public final int currentSegment(final double[] coords) {
		if (this.index >= this.points.npoints) {
			return SEG_CLOSE;
		}
		coords[0] = this.points.xpoints[this.index];
		coords[1] = this.points.ypoints[this.index];
		// With a null transform the polygon coordinates are returned unchanged.
		if (this.transform != null) {
			this.transform.transform(coords, 0, coords, 0, 1);
		}
		if (this.index == 0) {
			return SEG_MOVETO;
		}
		return SEG_LINETO;
	}
	
	public final int currentSegment(final float[] coords) {
		if (this.index >= this.points.npoints) {
			return SEG_CLOSE;
		}
		coords[0] = (float)this.points.xpoints[this.index];
		coords[1] = (float)this.points.ypoints[this.index];
		if (this.transform != null) {
			this.transform.transform(coords, 0, coords, 0, 1);
		}
		if (this.index == 0) {
			return SEG_MOVETO;
		}
		return SEG_LINETO;
	}
	private int index;
}
