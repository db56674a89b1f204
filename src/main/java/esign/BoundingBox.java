package esign;

/**
 * Plain holder of extents and scale, read and set directly within the package.
 */
public final class BoundingBox {
	protected int flags;
	protected double[] values;
	protected double scale;
	protected double minX;
	protected double minY;
	protected double maxX;
	protected double maxY;
	protected double baseline;
	protected double width;
	protected double height;

	protected BoundingBox() {
	}

	public BoundingBox(double minX, double maxX, double minY, double maxY) {
		this.minX = minX;
		this.maxX = maxX;
		this.minY = minY;
		this.maxY = maxY;
		this.width = maxX - minX;
		this.height = maxY - minY;
	}

	public boolean isEmpty() {
		return width <= 0.0 || height <= 0.0;
	}

	public double getLargerSide() {
		return Math.max(width, height);
	}

	/**
	 * True when the boxes share more than tolerance in both directions; boxes that only touch do not
	 * overlap.
	 */
	public boolean overlaps(BoundingBox other, double tolerance) {
		return minX + tolerance < other.maxX && other.minX + tolerance < maxX
				&& minY + tolerance < other.maxY && other.minY + tolerance < maxY;
	}

	/**
	 * Box of all contours of one area (the areas linked through next are not included).
	 */
	public static BoundingBox boundsOf(PolygonArea area) {
		return boundsOfRotated(area, 0.0);
	}

	/**
	 * Box of the area's contours after undoing the rotation of a piece laid at that rotation (see
	 * PatternElement.toPolygons), i.e. measured in the piece's own frame.
	 */
	public static BoundingBox boundsOfRotated(PolygonArea area, double rotation) {
		Extent e = new Extent(rotation);
		for (Polygon2 c = area.contour; c != null; c = c.next) {
			LinkedNode2 n = c.head;
			do {
				e.add(PolygonArea.fromScaled(n.x), PolygonArea.fromScaled(n.y));
			} while ((n = n.next) != c.head);
		}
		return e.toBox();
	}

	/**
	 * Box of a point list given as {x, y} pairs.
	 */
	public static BoundingBox boundsOfPoints(double[][] points) {
		Extent e = new Extent(0.0);
		for (int i = 0; i < points.length; i++)
			e.add(points[i][0], points[i][1]);
		return e.toBox();
	}

	/**
	 * Box of several point lists of {x, y} pairs in the frame of a piece laid at that rotation.
	 */
	public static BoundingBox boundsOfTransformed(double[][][] polygons, double rotation) {
		Extent e = new Extent(rotation);
		for (int i = 0; i < polygons.length; i++)
			for (int j = 0; j < polygons[i].length; j++)
				e.add(polygons[i][j][0], polygons[i][j][1]);
		return e.toBox();
	}

	private static final class Extent {
		private final double cos;
		private final double sin;
		private double x0 = Double.MAX_VALUE, y0 = Double.MAX_VALUE;
		private double x1 = -Double.MAX_VALUE, y1 = -Double.MAX_VALUE;

		Extent(double rotation) {
			cos = Math.cos(rotation);
			sin = Math.sin(rotation);
		}

		void add(double x, double y) {
			double rx = x * cos - y * sin;
			double ry = x * sin + y * cos;
			x0 = Math.min(x0, rx);
			x1 = Math.max(x1, rx);
			y0 = Math.min(y0, ry);
			y1 = Math.max(y1, ry);
		}

		BoundingBox toBox() {
			return new BoundingBox(x0, x1, y0, y1);
		}
	}
}
