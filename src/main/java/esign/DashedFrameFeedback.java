/*
 * Paints a dashed frame in XOR mode as two polylines, one along the top then right edge and one
 * along the left then bottom edge, whose start is moved along the first edge by offset.
 */
package esign;

final class DashedFrameFeedback extends BaseFigure {
	private int offset;
	private boolean animating;
	
	DashedFrameFeedback(MarqueeSelector selector) {
		offset = 0;
		animating = true;
	}
	
	@Override
	protected final void paintFigure(AbstractGraphics graphics) {
		IntRectangle r;
		r = getBounds();
		int[] points;
		graphics.translateBy(getLocation());
		graphics.setXORMode(true);
		graphics.setForegroundColor(DataStore.white);
		graphics.setBackgroundColor(DataStore.black);
		graphics.setLineStyle(3);
		points = new int[6];
		points[0] = 0 + offset;
		points[1] = 0;
		// Width minus one keeps the right and bottom edges on the last pixel inside the bounds.
		points[2] = r.width - 1;
		points[3] = 0;
		points[4] = r.width - 1;
		points[5] = r.height - 1;
		graphics.drawPolyline(points);
		points[0] = 0;
		points[1] = 0 + offset;
		points[2] = 0;
		points[3] = r.height - 1;
		points[4] = r.width - 1;
		points[5] = r.height - 1;
		graphics.drawPolyline(points);
		// Undoes the translation so painting that follows this figure isn't shifted.
		graphics.translateBy(getLocation().negate());
		if (animating) {
			offset++;
			if (offset > 5)
				offset = 0;
			animating = true;
			repaint();
		}
		animating = false;
	}
}
