/*
 * Fills a boundary with a repeating brick pattern. buildShape gives an inner StabBarLayout the
 * same settings to build the returned replica and builds a stepped cell outline as the clip area.
 * It then lays whole bars row by row across the boundary in its unrotated frame. Each bar surface
 * reaches emitSurface, which clips it against the outline and adds the pieces to fills. Reference
 * and snap settings are recorded as they are set, so buildShape can pass them on.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.util.Log;
import com.belretra.x3d.TransformNode;
import com.belretra.x3d.X3DBrowser;

import java.util.List;

/**
 * Fills an area with bricks laid in English bond ("Englischer Verband").
 * 
 * @see AbstractBarLayout
 */
public final class RowPatternFill extends BaseLayout {
	
	/**
	 * Created anew by each buildShape; getShapes reads it, so buildShape must run first.
	 */
	private StabBarLayout barLayout;
	
	private int subdivisions = 4;
	
	private double spacingFactor = 12.0;
	
	/**
	 * Kept so buildShape can repeat the snap on the inner layout, where a snap takes precedence
	 * over noReference.
	 */
	private Vector32 snapStart = null;
	private Vector32 snapEnd = null;
	
	private Vector2d pendingReference = null;
	private boolean pendingRelativeToBounds;
	
	/**
	 * 
	 * @see AbstractBarLayout#AbstractBarLayout(X3DBrowser,
	 *      InstallableItem)
	 */
	public RowPatternFill(X3DBrowser x3dBrowser, InstallableItem item) {
		super(x3dBrowser, item);
	}
	
	/**
	 * @return java.util.List
	 */
	public final List getShapes() {
		return barLayout.fills;
	}
	
	private PolygonArea clipArea;
	
	/**
	 * Static and shared by all instances: the cell width is width / (columns + 0.5), and the
	 * height holds cnt steps.
	 */
	private static int columns = 4, cnt = 12;
	private double spacing, cellDist;
	
	/**
	 * @param dist
	 * @return the cell width for the given distance
	 */
	public static double secondFriezeWidth(double dist) {
		// Example: dist 9 with 4 columns gives 9 / 4.5 = 2, and halfCell gives 1.
		return dist / (columns + 0.5);
	}

	/**
	 * @param dist
	 * @return half the cell width for the given distance
	 */
	public static double halfCell(double dist) {
		double cd = dist / (columns + 0.5);
		return cd / 2;
	}
	/**
	 * {@inheritDoc}
	 *
	 * @see
	 * esign.AbstractBarLayout#buildShape(esign.ProgressMonitor)
	 */
	@Override
	public final TransformNode buildShape(ProgressMonitor mon) {
		name = "Englischer Verband";
		
		// Example: width 90 and height 120 give cellDist 20 and spacing 10, so dist = 80 and
		// barHeight = 12 * 20 = 240.
		cellDist = widths[0] / (double) (columns + 0.5);
		spacing = heights[0] / (double) cnt;
		
		double dist = widths[0] - cellDist/2;
		double barHeight = spacingFactor * cellDist;
		
		barLayout =
			new StabBarLayout(4, 2, browser, item);
		barLayout.setBoundary(boundary);
		double barSpacing = spacing;
		
		barLayout.addBothSides(barHeight, barSpacing, shapeNodes[0], labels[0], descriptions[0], colors[0]);
		
		if (pendingReference != null) {
			barLayout.setReferencePoint(pendingReference, pendingRelativeToBounds);
		}
		barLayout.setShowMarker(showMarker);
		barLayout.setAnchorToEdge(anchorToEdge);
		barLayout.setMinRemainder(minRemainder);
		barLayout.setRotationOffset(rotationOffset);
		
		if (snapStart != null) {
			barLayout.snapReferenceTo(snapStart, snapEnd);
		}
		else if (noReference) {
			barLayout.useNoReference();
		}
		
		barLayout.setOrigin(new Vector2d(-cellDist/4, 0));
		TransformNode replica = barLayout.buildShape(null);
		
		// stepped outline of the pattern cell, up the left side and down the right side
		double[][] outline = new double[cnt << 2][2];
		double x = 0, y = 0;
		
		// With cnt 12 the outline has 48 points; with cellDist 20 and spacing 10 the left side
		// runs (10,0), (10,10), (0,10), (0,20), (10,20) and so on upward.
		for (int i = 0; i < cnt / 2; i++) {
			outline[(i << 2)][0] = 0 + cellDist/2;
			outline[(i << 2)][1] = y;
			outline[(i << 2) + 1][0] = 0 + cellDist/2;
			outline[(i << 2) + 1][1] = y + spacing;
			outline[(i << 2) + 2][0] = 0;
			outline[(i << 2) + 2][1] = y + spacing;
			outline[(i << 2) + 3][0] = 0;
			outline[(i << 2) + 3][1] = y + spacing * 2;
			y += spacing * 2;
		}
		x = (columns+0.5) * cellDist;
		y = heights[0];

		// The right side starts at the top, with x = 4.5 * 20 = 90 and y = 120, and steps down:
		// (80,120), (80,110), (90,110), (90,100) and so on.
		for (int w = cnt / 2; w < cnt; w++) {
			outline[(w << 2)][0] = x - cellDist/2;
			outline[(w << 2)][1] = y;
			outline[(w << 2) + 1][0] = x - cellDist/2;
			outline[(w << 2) + 1][1] = y - spacing;
			outline[(w << 2) + 2][0] = x;
			outline[(w << 2) + 2][1] = y - spacing;
			outline[(w << 2) + 3][0] = x;
			outline[(w << 2) + 3][1] = y - spacing * 2;
			y -= spacing * 2;
		}
		// emitSurface clips every bar against this area, so it must exist before the loop below.
		clipArea = PolygonArea.fromPolygon(outline);
		
		computeReferencePoint(new Vector2d(-cellDist/4, 0), true, new Double(dist));
		// Bars are laid out in the boundary's unrotated frame; emitSurface applies
		// rotationTransform to the clipped points when an angle is set.
		rotateBoundary(-rotationAngle);
		
		Vector2d q = new Vector2d(referencePoint.x, referencePoint.y);
		// Moves the start left by whole steps so the first bar begins left of the boundary;
		// reference x 100, half cell 10, minX 0 and dist 80 give (110 / 80) + 2 = 3 steps, so q.x
		// = -140.
		if (referencePoint.x + cellDist/2 > bounds.minX) {
			double d = 0;
			int i = (int) ((d = referencePoint.x + cellDist/2 - bounds.minX) / 
				dist) + 2;
			q.x -= i * dist;
		}
		// Same for rows: reference y 130, minY 0 and height 120 give 1 + 1 = 2 rows, so q.y =
		// -110.
		if (referencePoint.y > bounds.minY) {
			double d = 0;
			int i = (int) ((d = referencePoint.y - bounds.minY) / (double) (heights[0])) + 1;
			q.y -= i * (heights[0]);
		}
		// Row count for the monitor; with maxY 200 it is (310 / 120) + 1 = 3.
		int cnt2 = (int) ((bounds.maxY - q.y) / heights[0]) + 1;
		if (mon != null) {
			mon.beginTask("", cnt2);
		}
		double ox = q.x, y2 = q.y;
		int cellNumber = 1;
		// Each row restarts at q.x, and the do-while places at least one bar per row.
		for (; y2 <= bounds.maxY; y2 += heights[0], ox = q.x, cellNumber++) {
			if (Log.isEnabled(8L)) {
				Log.log(8L, "----------------------------");
				Log.log(8L, "------ Reihe " + cellNumber + " --------");
				Log.log(8L, "----------------------------");
			}
			do {
				addWholeBar(ox, y2, false, 0, subdivisions);
			} while ((ox += dist) <= bounds.maxX);
			if (mon != null) {
				mon.worked(1);
			}
		}
		
		if (mon != null) {
			mon.done();
		}
		return replica;
	}
	
	/**
	 * @see
	 * esign.AbstractBarLayout#emitSurface(double[], boolean,
	 *      int, int, int, double, double)
	 */
	@Override
	protected final void emitSurface(double[] cursor, boolean rotated, int segs, int fillIndex, int mode, double nx, double ny) {
		// cursor holds x, y, z triples; the box spans x and z and starts from the first point.
		double minx = cursor[0], miny = cursor[2], maxx = cursor[0],
			maxy = cursor[2];

		for (int x = 3; x < cursor.length; x += 3) {
			if (minx > cursor[x]) {
				minx = cursor[x];
			}
			if (miny > cursor[x + 2]) {
				miny = cursor[x + 2];
			}
		}
		for (int x = 3; x < cursor.length; x += 3) {
			if (maxx < cursor[x]) {
				maxx = cursor[x];
			}
			if (maxy < cursor[x + 2]) {
				maxy = cursor[x + 2];
			}
		}
		BoundingBox q = new BoundingBox(minx, maxx, miny, maxy);

		double d = 0, e = 0;
		Vector2d size = null;

		if (!rotated) {
			d = (double) q.maxX - q.minX;
			e = (double) q.maxY - q.minY;
			size = new Vector2d(d, e);
		}
		else {
			d = (double) q.maxX - q.minX;
			e = (double) q.maxY - q.minY;
			size = new Vector2d(e, d);
		}

		// Points are shifted by (-nx, -ny) before clipping and shifted back when written out.
		double[][] relative = new double[cursor.length / 3][2];
		for (int f = 0; f < relative.length; f++) {
			relative[f][0] = cursor[f * 3] - nx;
			relative[f][1] = cursor[f * 3 + 2] - ny;
		}

		PolygonArea area2 = null;
		PolygonArea polygon = PolygonArea.fromPolygon(relative);
		// The result is a ring of pieces linked by next; null means nothing is left, otherwise the
		// loop visits each piece once until it reaches start again.
		PolygonArea start = area2 = PolygonArea.combine(polygon, clipArea, 1);

		if (area2 != null) {
			do {
				double[][][] coords = area2.toPolygons();
				
				// Only the first polygon of each piece is written, as x, 0, z triples.
				float[] roofPosList = new float[ coords[0].length * 3 ];
				for (int f = 0; f < coords[0].length; f++) {
					roofPosList[ f * 3 ] = (float) (coords[0][f][0] + nx);
					roofPosList[ f * 3 + 1] = 0.0f;
					roofPosList[ f * 3 + 2] = (float) (coords[0][f][1] + ny);
				}
				
				if (rotationAngle != 0) {
					roofPosList = rotationTransform.transformPoints(roofPosList);
				}
				
				double[][] outline = new double[2][coords[0].length];
				for (int f = 0; f < coords[0].length; f++) {
					outline[0][f] = roofPosList[ f * 3];
					outline[1][f] = roofPosList[ f * 3 + 2];
				}
				
				int flags;
				if (hatched) {
					// Hatched surfaces add the 0x08 bit to 0x20.
					flags = 0x28;
				}
				else {
					flags = 0x20;
				}
		
				int rs = outline[0].length;
				int[] roofNumPoly = new int[1];
				roofNumPoly[0] = rs;
				PatternLayer layer = new PatternLayer(descriptions[fillIndex], size,
					outline, roofNumPoly, colors[fillIndex], flags, mode, null, null,
					null, item);
				
				fills.add(layer);
				
			} while ( (area2 = area2.next) != start);
		}
	}
	
	/**
	 * @see
	 * esign.AbstractBarLayout#snapReferenceTo(esign.Vector32,
	 *      esign.Vector32)
	 */
	@Override
	public final void snapReferenceTo(Vector32 s, Vector32 e) {
		// Stored before calling super, so the next buildShape can repeat it on barLayout.
		snapStart = s;
		snapEnd = e;
		super.snapReferenceTo(s, e);
	}
	
	/**
	 * @param point
	 * @see
	 * esign.AbstractBarLayout#setReferencePoint(esign.Vector2d, boolean)
	 */
	@Override
	public final void setReferencePoint(Vector2d point, boolean relativeToBounds) {
		pendingReference = point;
		pendingRelativeToBounds = relativeToBounds;
		super.setReferencePoint(point, relativeToBounds);
	}
		
	/** 
	 * {@inheritDoc}
	 * 
	 * @see esign.AbstractBarLayout#computeOffsetAlong(Double,
	 * double, double)
	 */
	@Override
	protected final double computeOffsetAlong(Double spacing, double dx, double dy) {
		// Example: spacing 80, dx 200, dy 5 and cellDist 20 give offset 20 and ml 10; 20 is not
		// above 70 but lies between 5 and 30, so the result is 40, half a step; otherwise the
		// result is 0.
		double d2 = spacing;
		double offset = (dx / 2) % Math.abs(d2);
		double ml = cellDist/2;
		if (offset > Math.abs(d2) - ml || 
			(offset > dy && offset < Math.abs(d2) / 2 - ml)) {

			return d2 / 2;
	
		}
		return 0;
	}
		
}
