/*
 * Static helpers that convert shapes and rectangles to and from text and flat coordinate arrays,
 * compare shapes, and copy them. formatRectangle2D and parseRectangle2D are inverses using "x, y,
 * width, height". toPolylines flattens a straight-edged path into one coordinate row per subpath.
 * polylinesToShape turns those rows back into a PolygonShape (one row) or a Path2D of closed
 * subpaths (several rows). shapeToPathString and shapesEqual both walk a path iterator, reading
 * per segment only as many coordinates as that segment type uses.
 */
package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.RectangularShape;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

public final class ShapeUtils {

	/**
	 * @param rectangle the rectangle to serialize
	 * @return string representation (x, y, width, height)
	 */
	public static String formatRectangle2D(DoubleRectangle rectangle) {
		// The fields are doubles, so the output looks like "1.5, 2.0, 3.0, 4.0", which
		// parseRectangle2D reads back.
		StringBuffer buffer = new StringBuffer();
		buffer.append(rectangle.x);
		buffer.append(", ");
		buffer.append(rectangle.y);
		buffer.append(", ");
		buffer.append(rectangle.width);
		buffer.append(", ");
		buffer.append(rectangle.height);
		return buffer.toString();
	}

	/**
	 * Parses a <code>DoubleRectangle</code> object from given string.
	 * @see #formatRectangle2D
	 */
	public static DoubleRectangle parseRectangle2D(String string) {
		DoubleRectangle rect = new DoubleRectangle();
		// Spaces and commas both separate tokens, so "1.5,2 3, 4" parses too; tokens after the
		// fourth are ignored.
		StringTokenizer st = new StringTokenizer(string, " ,", false);
		try {
			rect.x = Double.parseDouble(st.nextToken());
			rect.y = Double.parseDouble(st.nextToken());
			rect.width = Double.parseDouble(st.nextToken());
			rect.height = Double.parseDouble(st.nextToken());
		} catch (NoSuchElementException e) {
			// Fewer than four tokens surfaces as the same NumberFormatException, carrying the
			// whole input, that a badly formed number would raise.
			throw new NumberFormatException(string);
		}
		return rect;
	}

	/**
	 * @see #parseRectangle2D
	 */
	public static Rectangle parseRectangle(String string) {
		Rectangle rect = new Rectangle();
		StringTokenizer st = new StringTokenizer(string, " ,", false);
		try {
			// Integer.parseInt rejects decimal text, so the "2.0"-style output of
			// formatRectangle2D fails here with a NumberFormatException.
			rect.x = Integer.parseInt(st.nextToken());
			rect.y = Integer.parseInt(st.nextToken());
			rect.width = Integer.parseInt(st.nextToken());
			rect.height = Integer.parseInt(st.nextToken());
		} catch (NoSuchElementException e) {
			throw new NumberFormatException(string);
		}
		return rect;
	}

	/**
	 * Creates a SVG style text representation of a shape.
	 * Shape is iterated across and its path is converted to SVG style path description.
	 * This specification is not complete, but supports only actions 'M L Q C Z'.
	 * @param shape the shape to represent
	 */
	public static String shapeToPathString(Shape shape) {
		StringBuffer buffer = new StringBuffer("");
		PathIterator iterator = shape.getPathIterator(null);
		double coords[] = new double[6];
		while (!iterator.isDone()) {
			// Each letter is followed by its coordinate pairs, each value followed by a space:
			// moveTo (1,2), lineTo (3,4), close gives "M1.0 2.0 L3.0 4.0 Z".
			switch (iterator.currentSegment(coords)) {
				case PathIterator.SEG_MOVETO:
					buffer.append("M");
					appendCoordinates(buffer, coords, 2);
					break;
				case PathIterator.SEG_LINETO:
					buffer.append("L");
					appendCoordinates(buffer, coords, 2);
					break;
				case PathIterator.SEG_QUADTO:
					buffer.append("Q");
					appendCoordinates(buffer, coords, 4);
					break;
				case PathIterator.SEG_CUBICTO:
					buffer.append("C");
					appendCoordinates(buffer, coords, 6);
					break;
				case PathIterator.SEG_CLOSE:
					buffer.append("Z");
					break;
				default:
					// Any segment type other than the five handled stops conversion with an Error.
					throw new Error();
			}
			iterator.next();
		}
		// trim only removes the space left after the last coordinate; spaces inside the string
		// stay.
		return buffer.length() > 0 ? buffer.toString().trim() : "";
	}

	private static void appendCoordinates(StringBuffer buffer, double[] coords, int count) {
		for (int i = 0; i < count; ++i) {
			buffer.append(coords[i]);
			buffer.append(" ");
		}
	}

	/**
	 * The same reference, including both null, counts as equal; otherwise segment types must match
	 * one by one, with exact double equality on the coordinates each type uses.
	 */
	public static boolean shapesEqual(Shape s1, Shape s2) {
		if (s1 == s2) {
			return true;
		}
		if (s1 == null || s2 == null) {
			return false;
		} else {
			PathIterator pi1 = s1.getPathIterator(null);
			PathIterator pi2 = s2.getPathIterator(null);
			double seg1[] = new double[6];
			double seg2[] = new double[6];
			while (!pi1.isDone() && !pi2.isDone()) {
				int c1 = pi1.currentSegment(seg1);
				int c2 = pi2.currentSegment(seg2);
				if (c1 != c2) {
					return false;
				}
				switch (c1) {
					case PathIterator.SEG_CLOSE: break;
					case PathIterator.SEG_MOVETO:
					case PathIterator.SEG_LINETO:
						for (int i = 0; i < 2; ++i) {
							if (seg1[i] != seg2[i]) {
								return false;
							}
						}
						break;
					case PathIterator.SEG_QUADTO:
						for (int i = 0; i < 4; ++i) {
							if (seg1[i] != seg2[i]) {
								return false;
							}
						}
						break;
					case PathIterator.SEG_CUBICTO:
						for (int i = 0; i < 6; ++i) {
							if (seg1[i] != seg2[i]) {
								return false;
							}
						}
						break;
					default:
						break;
				}
				pi1.next();
				pi2.next();
			}
			// A path that is a prefix of the other ends one iterator early, so the shapes count as
			// unequal.
			return pi1.isDone() && pi2.isDone();
		}
	}

	/**
	 * Returns one row per moveTo, holding x,y pairs trimmed to exact length. Each new subpath must
	 * come after a close, and any curve segment throws IllegalStateException. For example, moveTo
	 * (0,0), lineTo (4,0), lineTo (4,3), close gives {{0,0,4,0,4,3}}.
	 */
	public static double[][] toPolylines(PathIterator iterator) {
		double buffer[][] = new double[1][20];
		double coords[] = new double[6];
		int com = -1;
		int i = -1;
		int idx = 0;
		boolean open = false;
		while (!iterator.isDone()) {
			switch (iterator.currentSegment(coords)) {
				case PathIterator.SEG_MOVETO: {
					if (open) {
						throw new IllegalStateException("Path is already open");
					}
					open = true;
					// com counts subpaths from -1, so the first moveTo fills row 0, which the
					// initial one-row buffer already provides.
					i = ++com;
					idx = 0;
					buffer = ensureCapacity(buffer, com, idx + 2, false);
					System.arraycopy(coords, 0, buffer[i], idx, 2);
					idx += 2;
					break;
				}
				case PathIterator.SEG_CLOSE: {
					if (!open) {
						throw new IllegalStateException("Missing moveTo");
					}
					buffer = ensureCapacity(buffer, com, idx, true);
					open = false;
					break;
				}
				case PathIterator.SEG_LINETO: {
					if (!open) {
						throw new IllegalStateException("Missing moveTo");
					}
					buffer = ensureCapacity(buffer, com, idx + 2, false);
					System.arraycopy(coords, 0, buffer[i], idx, 2);
					idx += 2;
					break;
				}
				case PathIterator.SEG_QUADTO:
					throw new IllegalStateException("quadTo is not supported");
				case PathIterator.SEG_CUBICTO:
					throw new IllegalStateException("cubeTo is not supported");
				default: throw new Error();
			}
			iterator.next();
		}
		// A path with no moveTo still yields one row, which the final trim below leaves empty:
		// {{}}.
		if (com == -1) {
			com = 0;
		}
		// Trims the last row even if its subpath was never closed.
		buffer = ensureCapacity(buffer, com, idx, true);
		return buffer;
	}

	/**
	 * Adds one 20-slot row when com is past the end, which is enough because com only rises by one
	 * per moveTo. Otherwise it doubles the row when idx exceeds its length, or, with shrink, cuts
	 * it to exactly idx values.
	 */
	private static double[][] ensureCapacity(double[][] buffer, int com, int idx, boolean shrink) {
		if (buffer.length < com + 1) {
			double[][] temp = new double[com + 1][];
			for (int i = 0; i < buffer.length; ++i) {
				temp[i] = buffer[i];
			}
			temp[com] = new double[20];
			return temp;
		} else {
			int length = buffer[com].length;
			if ((shrink && length != idx) || length < idx) {
				double[] temp = new double[shrink ? idx : length << 1];
				System.arraycopy(buffer[com], 0, temp, 0, length < idx ? length : idx);
				buffer[com] = temp;
			}
			return buffer;
		}
	}

	public static PolygonShape toPolygon(double[] coordinates) {
		// Values are read as x,y pairs, so an odd-length array drops its last value.
		int n = coordinates.length / 2;
		double xpoints[] = new double[n];
		double ypoints[] = new double[n];
		int idx = 0;
		for (int i = 0; i < n; ++i) {
			xpoints[i] = coordinates[idx++];
			ypoints[i] = coordinates[idx++];
		}
		PolygonShape polygon = new PolygonShape();
		polygon.setCoordinates(xpoints, ypoints);
		return polygon;
	}

	public static Shape polylinesToShape(double[][] polylines) {
		int n = polylines.length;
		if (n <= 1) {
			// One row becomes a polygon without a Path2D; at least one row must exist, because
			// polylines[0] is read.
			return toPolygon(polylines[0]);
		} else {
			double [][] array = (double[][]) polylines;
			Path2D.Double path = new Path2D.Double();
			for (int i = 0; i < array.length; ++i) {
				double[] coords = array[i];
				int points = coords.length;
				// Rows with fewer than two values add no subpath; each other row becomes a closed
				// subpath starting at its first pair.
				if (points >= 2) {
					int idx = 0;
					path.moveTo(coords[idx++], coords[idx++]);
					while (idx < points) {
						path.lineTo(coords[idx++], coords[idx++]);
					}
					path.closePath();
				}
			}
			return path;
		}
	}

	/**
	 * Types are tried in a fixed order, null returns null, and an unknown shape type throws
	 * IllegalArgumentException.
	 */
	public static Shape cloneShape(Shape shape) {
		if (shape == null) {
			return null;
		} else if (shape instanceof RectangularShape) {
			return (RectangularShape)((RectangularShape) shape).clone();
		} else if (shape instanceof PolygonShape) {
			return (PolygonShape)((PolygonShape) shape).clone();
		} else if (shape instanceof Path2D) {
			return (Path2D)((Path2D) shape).clone();
		} else if (shape instanceof PolylineShape) {
			return (PolylineShape)((PolylineShape) shape).clone();
		} else if (shape instanceof ShapeArea) {
			return (ShapeArea)((ShapeArea) shape).clone();
		} else {
			throw new IllegalArgumentException("Don't know how to clone " + shape);
		}
	}

}
