package esign;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A rectangular overlay shape: a plain box with its own location and size.
 */
public class RectangleShape2 extends DrawingShape {

	public String toString() {
		return "Rectangle " + hashCode();
	}

	public final Point getLocation() {
		return new Point(origin);
	}

	public final void setLocation(Point location) {
		if (location == null) {
			throw new IllegalArgumentException();
		}
		origin.setLocation(location);
		firePropertyChange("Shape.Location", null, origin);
	}

	public final Dimension getSize() {
		return new Dimension(size);
	}

	public final void setSize(Dimension d) {
		if (d != null) {
			size.setSize(d);
			firePropertyChange("Shape.Size", null, size);
		}
	}
}
