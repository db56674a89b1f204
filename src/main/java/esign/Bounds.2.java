package esign;

/**
 * Plain holder of extents and scale, read and set directly within the package.
 */
public final class Bounds {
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

	protected Bounds() {
	}
}
