/*
 * Paints the inherited outline, then draws a white line from the first point of the shape's path
 * to the second.
 */
package esign;

import java.awt.Color;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;

public final class PathLineFigure extends BoundsTrackingElement {

	protected PathLineFigure() {
	}

	// draws a line between the first two points of the path
	@Override
	protected final void paintOutline(AbstractGraphics context) {
		super.paintOutline(context);

		PathIterator iterator = shape.getPathIterator(null);
		if (!iterator.isDone()) {
			int type;
			double[] coords = new double[6];
			Line2D.Double line = new Line2D.Double();
			// If the first segment is not a move, or the second not a line, that end of the line
			// stays at 0,0.
			if ((type = iterator.currentSegment(coords)) == PathIterator.SEG_MOVETO) {
				line.x1 = coords[0];
				line.y1 = coords[1];
			}
			iterator.next();
			// A path with only one segment draws nothing beyond the inherited outline.
			if (!iterator.isDone()) {
				if ((type = iterator.currentSegment(coords)) == PathIterator.SEG_LINETO) {
					line.x2 = coords[0];
					line.y2 = coords[1];
				}
				context.setForegroundColor(Color.white);
				context.setLineStyle(2);
				context.drawShape(line);
			}
		}
	}
}
