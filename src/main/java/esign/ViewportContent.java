package esign;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JViewport;

/**
 * Canvas panel used as the view of a JViewport.
 */
public class ViewportContent extends CanvasPanel {

	/**
	 * Returns this component's Viewport if it is non-<code>null</code>,
	 * otherwise throws AssertionError, as the ViewportContent should always
	 * have a Viewport.
	 * 
	 * @return the Viewport
	 */
	public final JViewport getViewport() {
		// The parent must be a JViewport; any other parent throws ClassCastException.
		if (getParent() == null)
			throw new AssertionError(this + " has no parent"); //$NON-NLS-1$ //This class must have a Viewport
		return (JViewport) getParent();
	}

	/**
	 * Scrolls to x and y values specified within the Viewport's range.
	 * 
	 * @param x
	 *            The x location to scroll to
	 * @param y
	 *            The y location to scroll to
	 */
	public final void scrollTo(final int x, final int y) {
		// A rectangle the size of the extent can only become visible by placing (x, y) at the
		// top-left, within the limits of the view.
		Dimension excentSize = getViewport().getExtentSize();
		getViewport().scrollRectToVisible(
				new Rectangle(x, y, excentSize.width, excentSize.height));
	}

	/**
	 * Returns the ViewRect of the Viewport centered for the given scale.
	 * 
	 * @param scale
	 *            the new scale
	 * @return the new View rectangle
	 */
	public final Rectangle scaledViewRect(final double scale) {
		// Example: a view rect of (100,100,200,100) has its center at (200,150). At scale 2 the
		// center becomes (400,300), giving x=300 and y=250.
		Rectangle r = getViewport().getViewRect();
		double xc = r.getCenterX() * scale;
		double yc = r.getCenterY() * scale;
		r.x = (int) (xc - r.width / 2);
		r.y = (int) (yc - r.height / 2);
		return r;
	}
}
