/*
 * Polygon region stored as parallel x and y arrays with a point count. It offers a cached bounding
 * box, an even-odd point test, and an outline that is rebuilt when the thickness changes.
 * Replacing the coordinates clears the cached bounds and the thickness, so both are recomputed.
 */
package esign;

public final class Polygon2D extends RegionShape {
	/**
	 * npoints may be smaller than the array lengths; the default polygon has room for four points
	 * but holds none.
	 */
	private int npoints = 0;
	private double xs[] = new double[4];
	private double ys[] = new double[4];

	public Polygon2D() {
	}

	public Polygon2D(double adouble[], double adouble1[], int i) {
		npoints = i;
		xs = new double[i];
		ys = new double[i];
		// Only the first i entries of each input array are copied, so later changes to the
		// caller's arrays do not affect the polygon.
		System.arraycopy(adouble, 0, xs, 0, i);
		System.arraycopy(adouble1, 0, ys, 0, i);
	}

	public final double[][] getCoordinates() {
		// Convert the two double arrays of coordinates into a 2D array.
		double coordinates[][] = new double[2][];
		// The internal arrays are returned as they are, not as copies, and their length may exceed
		// npoints.
		coordinates[0] = xs;
		coordinates[1] = ys;
		return coordinates;
	}

	public final DoubleRectangle getBounds() {
		if (cachedShape == null) {
			Polygon2D spoly = this;
			double adouble[] = spoly.xs;
			double adouble1[] = spoly.ys;
			int l = spoly.npoints;
			double adouble2[] = adouble1;
			double adouble3[] = adouble;
			Polygon2D polygon2d1 = spoly;
			double d2 = Double.MAX_VALUE;
			double d3 = Double.MAX_VALUE;
			double d4 = -1.7976931348623157E+308D;
			double d5 = -1.7976931348623157E+308D;
			// With no points the loop never runs and the box keeps its extreme starting values,
			// which gives a negative-infinite width and height.
			for (int k1 = 0; k1 < l; k1++) {
				double d6;
				d2 = Math.min(d2, d6 = adouble3[k1]);
				d4 = Math.max(d4, d6);
				d3 = Math.min(d3, d6 = adouble2[k1]);
				d5 = Math.max(d5, d6);
			}

			polygon2d1.cachedShape = new DoubleRectangle(d2, d3, d4 - d2, d5 - d3);
		}
		return cachedShape;
	}

	public final boolean contains(double x, double y) {

		// A polygon with fewer than three points, or a point outside the bounding box, can never
		// contain the point.
		if (npoints <= 2 || !getBounds().contains(x, y)) {
			return false;
		}
		int hits = 0;
		// Save the last point in the polygon
		double xlast = xs[npoints - 1];
		double ylast = ys[npoints - 1];
		double x1 = 0;
		double y1 = 0;

		// Counts the edges crossed by a ray from the point toward +x, and an odd count means
		// inside; y ranges are half-open, so a shared vertex is counted once. E.g. the unit square
		// and the point (0.5, 0.5) give one hit, from the edge at x = 1, so the point is inside.
		for (int idx = 0; idx < npoints; xlast = x1, ylast = y1, idx++) {
			// Save the coordinates of each point
			x1 = xs[idx];
			y1 = ys[idx];
			// Avoid horizontal sides in the polygon
			if (y1 == ylast) {
				continue;
			}

			double leftx;

			if (x1 < xlast) {
				if (x >= xlast)
					continue;
				leftx = x1;
			} else {
				if (x >= x1)
					continue;
				leftx = xlast;
			}

			double test1, test2;
			if (y1 < ylast) {
				if (y < y1 || y >= ylast)
					continue;
				if (x < leftx) {
					hits++;
					continue;
				}
				test1 = x - x1;
				test2 = y - y1;
			} else {
				if (y < ylast || y >= y1)
					continue;
				if (x < leftx) {
					hits++;
					continue;
				}
				test1 = x - xlast;
				test2 = y - ylast;
			}

			// Compares the point's x offset with the edge's x offset at height y.
			if (test1 < (test2 / (ylast - y1) * (xlast - x1))) {
				hits++;
			}
		}

		if ((hits & 1) != 0) {
			return true;
		}
		return false;
	}

	public final void setCoordinates(double adouble[], double adouble1[]) {
		Polygon2D regionshape = this;

		regionshape.baseHeight = -1D;
		regionshape.cachedShape = null;
		// The arrays are kept by reference and npoints is taken from the x array, so the y array
		// must be at least as long.
		xs = adouble;
		ys = adouble1;
		npoints = adouble.length;
	}

	@Override
	public final void setThickness(double d) {
		// The outline is rebuilt only when the thickness changes; the -1 set by setCoordinates
		// forces a rebuild on the next call.
		if (baseHeight != d) {
			baseHeight = d;

			double coordinates[][] = getCoordinates();
			setRoundedOutline(coordinates, d);
		}
	}
}
