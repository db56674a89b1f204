/*
 * Open polyline figure that draws its points as an outline without fill and tests hits against
 * each segment widened by a tolerance. Its bounds are cached from the path grown by half the
 * stroke width. Adding a point clears that cache and repaints.
 */
package esign;

import java.util.List;

public class PolylineNode extends FillAndOutlinePainter {
	private PointList path;
	private int tolerance;

	/**
	 * Shared by every instance and reused across calls, so each containsPoint call overwrites it.
	 */
	private static final IntRectangle hitArea = new IntRectangle();

	public PolylineNode() {
		path = new PointList();
		tolerance = 2;

		disableFill(false);
		cachedBounds = null;
	}

	public final void addPoint(IntPoint polylinepart) {
		path.addPoint(polylinepart);
		cachedBounds = null;
		repaint();
	}

	@Override
	public boolean containsPoint(int x, int y) {
		int k = strokeWidth;

		// The hit radius is half the stroke width but at least 2; e.g. stroke 6 gives 3 and stroke
		// 1 gives 2.
		int strokeRadius = Math.max(k / 2, tolerance);

		hitArea.setBounds(getBounds());
		hitArea.grow(strokeRadius, strokeRadius);

		if (!hitArea.contains(x, y))
			return false;

		PolylineNode pshape = this;

		int pointCoords[] = pshape.getPath().toIntArray();

		// The path arrives as flat x, y pairs, so each step reads one segment from one point to
		// the next.
		for (int idx = 0; idx < pointCoords.length - 3; idx += 2) {
			int x1 = pointCoords[idx];
			int y1 = pointCoords[idx + 1];
			int x2 = pointCoords[idx + 2];
			int y2 = pointCoords[idx + 3];
			int radius = strokeRadius;

			int finalstrokeRadius = radius;

			int finalY = y;
			int finalX = x;
			int finalY2 = y2;
			int finalX2 = x2;
			int finalY1 = y1;
			int finalX1 = x1;
			int distance = 0;
			boolean flag = false;
			hitArea.setSizeXY(0, 0);
			hitArea.moveTo(finalX1, finalY1);
			hitArea.includeXY(finalX2, finalY2);
			hitArea.grow(finalstrokeRadius, finalstrokeRadius);
			if (hitArea.contains(finalX, finalY)) {
				// For a horizontal or vertical segment the grown box test is enough, so the
				// distance is taken as zero.
				if (finalX1 == finalX2 || finalY1 == finalY2) {
					distance = 0;
				} else {
					int wx = finalX2 - finalX1;
					int wy = finalY2 - finalY1;

					int absolute = wx * (finalY - finalY1) - wy * (finalX - finalX1);

					// The squared perpendicular distance is the cross product squared over the
					// squared segment length, widened to long before squaring; e.g. segment
					// (0,0)-(4,3) and point (1,2) give a cross product of 5 and 25 / 25 = 1, which
					// is within radius 2.
					absolute = (int) (((long) absolute * absolute) / (wx * wx + wy * wy));

					distance = absolute;
				}

				if (distance <= finalstrokeRadius * finalstrokeRadius)
					flag = true;
			}

			if (flag) {
				return true;
			}
		}

		// When no segment is hit, any child that contains the point still counts as a hit.
		List<?> children = pshape.getChildren();

		for (int i = 0; i < children.size(); i++) {
			ViewComponent control = (ViewComponent) children.get(i);
			if (control.containsPoint(x, y)) {
				return true;
			}
		}

		return false;
	}

	@Override
	protected void paintFill(AbstractGraphics g) {
	}

	@Override
	public IntRectangle getBounds() {
		if (cachedBounds == null) {
			PolylineNode pshape = this;
			pshape.cachedBounds = pshape.path.getBounds().withGrow(pshape.strokeWidth / 2,
					pshape.strokeWidth / 2);
		}

		return cachedBounds;
	}

	public final PointList getPath() {
		return path;
	}

	@Override
	public final boolean isOpaque() {
		return false;
	}

	@Override
	protected void paintOutline(AbstractGraphics g) {
		PolylineNode pshape = this;

		g.drawPolylinePoints(pshape.path);
	}

	@Override
	public final void primTranslate(int x, int y) {
	}
}
