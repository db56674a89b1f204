package esign;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Shape view of a PolygonArea whose coordinates are stored as scaled ints. Bounds are cached and
 * recomputed by setArea.
 */
public final class ShapeArea implements Shape, Cloneable {
	public ShapeArea(PolygonArea area) { setArea(area, true); }
	private ShapeArea(PolygonArea area, boolean multiPath) { setArea(area, multiPath); }
	public final PolygonArea getArea() { return area; }
	
	/**
	 * With multiPath, the bounds span every area on the circular next ring. Otherwise only the
	 * first area's contour counts. A null area gives an empty Rectangle.
	 */
	public final void setArea(PolygonArea area, boolean multiPath) {
		this.area = area;
		this.multiPath = multiPath;
		Rectangle2D b;
		if (area != null) {
			int xMin = area.contour.xMin;
			int xMax = area.contour.xMax;
			int yMin = area.contour.yMin;
			int yMax = area.contour.yMax;
			PolygonArea a = area;
			// The ring walk stops on returning to the start. Its first pass compares the first
			// contour with itself, which changes nothing.
			if (multiPath)
				do {
					if (a.contour.xMin < xMin)
						xMin = a.contour.xMin;
					if (a.contour.xMax > xMax)
						xMax = a.contour.xMax;
					if (a.contour.yMin < yMin)
						yMin = a.contour.yMin;
					if (a.contour.yMax > yMax)
						yMax = a.contour.yMax;
				} while ((a = a.next) != area);
			b = new Rectangle2D.Double();
			// The scaled int extremes are converted back to user-space doubles.
			b.setFrameFromDiagonal(PolygonArea.fromScaled(xMin), PolygonArea.fromScaled(yMin),
					               PolygonArea.fromScaled(xMax), PolygonArea.fromScaled(yMax));
		} else
			b = new Rectangle();
		bounds = b;
	}
	
	public final boolean isMultiPath() { return multiPath; }
	private PolygonArea area;
	private boolean multiPath;
	private Rectangle2D bounds;
		
	/**
	 * Each vertex is unscaled, transformed and rescaled. Each contour is simplified only after all
	 * its points have moved. Without multiPath, only the first area changes.
	 */
	public final void transform(AffineTransform t) {
		if (area == null)
			return;
		double[] tmp = new double[2];
		PolygonArea a = area;
		do {
			Polygon2 p = a.contour;
			do {
				LinkedNode2 o = p.head;
				do {
					tmp[0] = PolygonArea.fromScaled(o.x);
					tmp[1] = PolygonArea.fromScaled(o.y);
					
					t.transform(tmp, 0, tmp, 0, 1);
					
					o.x = PolygonArea.toScaled(tmp[0]);
					o.y = PolygonArea.toScaled(tmp[1]);
				} while ((o = o.prev) != p.head);
				p.simplify();
			} while ((p = p.next) != null);
		} while (((a = a.next) != area) && multiPath);
		// Recomputes the cached bounds, which would otherwise describe the shape before the
		// transform.
		setArea(area, multiPath);
	}
		
	public final String toString() {
		StringBuffer b = new StringBuffer( super.toString() );
		b.append("[area=").append(area);
		if (area != null) {
			PolygonArea a = area;
			do {
				Polygon2 p = a.contour;
				b.append("[");
				do {
					b.append("{");
					LinkedNode2 o = p.head;
					do {
						b.append("(");
						b.append(PolygonArea.fromScaled(o.x));
						b.append(",");
						b.append(PolygonArea.fromScaled(o.y));
						b.append(")");
					} while ((o = o.prev) != p.head);
					b.append("}");
				} while ((p = p.next) != null);
				b.append("]");
				if (a.next != area)
					b.append("->");
			} while (((a = a.next) != area) && multiPath);
		}
		b.append("]");
		return b.toString();
	}
				
	/**
	 * Both bounds methods read the cache, so they reflect the area only as of the last setArea or
	 * transform.
	 */
	public final Rectangle getBounds() { return bounds.getBounds(); }
	public final Rectangle2D getBounds2D() { return bounds.getBounds2D(); }
	/**
	 * The point is converted to the same scaled int coordinates the area uses.
	 */
	public final boolean contains(double x, double y) {
		int ix = PolygonArea.toScaled(x);
		int iy = PolygonArea.toScaled(y);
		return area != null && area.contains(ix, iy);
	}
	
	public final boolean contains(Point2D p) { return contains(p.getX(), p.getY()); }
	
	/**
	 * True only when combine with operation 1 yields a non-null area. A null area or rectangle
	 * gives false.
	 */
	public final boolean intersects(double x, double y, double w, double h) {
		PolygonArea a = PolygonArea.fromRect(x, y, w, h);
		PolygonArea polygonArea;
		if (area != null && a != null && (polygonArea = PolygonArea.combine(area, a, 1)) != null)
			return true;
		return false;
	}
	
	public final boolean intersects(Rectangle2D r) {
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	
	/**
	 * True only when combining the rectangle with this area under operation 2 yields null. A null
	 * area or rectangle gives false.
	 */
	public final boolean contains(double x, double y, double w, double h) {
		PolygonArea a = PolygonArea.fromRect(x, y, w, h);
		PolygonArea polygonArea;
		if (area != null && a != null && (polygonArea = PolygonArea.combine(a, area, 2)) == null)
			return true;
		return false;
	}
	
	public final boolean contains(Rectangle2D r) {
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}
	
	public final PathIterator getPathIterator(AffineTransform t) {
		return new ShapePathIterator2(area, multiPath, t);
	}
	
	/**
	 * Flatness is ignored because the same iterator is returned.
	 */
	public final PathIterator getPathIterator(AffineTransform t, double flatness) {
		return getPathIterator(t);
	}
	
	/**
	 * Copies the area when present and keeps multiPath. The constructor recomputes the bounds.
	 */
	public final Object clone() {
		PolygonArea a = (area != null) ? area.copy() : null;
		return new ShapeArea(a, multiPath);
	}
}
