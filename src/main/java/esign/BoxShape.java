package esign;

import java.awt.Dimension;
import java.awt.Point;

/**
 * A drawing shape placed by its own location and size (origin and size) instead of its path's
 * bounds: the base of the ellipse and rectangle shapes.
 */
public abstract class BoxShape extends DrawingShape {

    public final Point getLocation() {
        // Returns a copy, so callers cannot move the shape without an event.
        return new Point(origin);
    }

    public final void setLocation(Point location) {
        if (location == null) {
            throw new IllegalArgumentException();
        }
        origin.setLocation(location);
        // The null old value keeps the event from being dropped as unchanged.
        firePropertyChange("Shape.Location", null, origin);
    }

    public final Dimension getSize() {
        return new Dimension(size);
    }

    public final void setSize(Dimension d) {
        // Null sizes are ignored, whereas null locations throw.
        if (d != null) {
            size.setSize(d);
            firePropertyChange("Shape.Size", null, size);
        }
    }
}
