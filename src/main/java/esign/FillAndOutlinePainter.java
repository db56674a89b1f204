package esign;

/**
 * A component painted as a filled background and an outline. Filling and
 * outlining can each be switched, and each can be drawn in XOR mode. The
 * outline has a line width and a line style.
 */
public abstract class FillAndOutlinePainter
	extends BaseFigure
{

	/**
	 * Passed to the context only while the outline is drawn.
	 */
	private int lineStyle = 1;
	protected int strokeWidth = 1;
	private boolean drawOutline = true;
	private boolean fill = true;
	private boolean outlineXorMode;
	private boolean fillXorMode;

	/**
	 * Paints the fill and the outline. A disabled component is first painted
	 * one pixel off in the highlight color before the shadow color is set.
	 */
	@Override
	public final void paint(
		final AbstractGraphics g) {

		// Disabled look: the same shapes are drawn first offset by one pixel in the highlight
		// color, then in place in the shadow color.
		if (!isEnabled()) {
			g.translate(1, 1);
			g.setBackgroundColor(DataStore.disabledHighlight);
			g.setForegroundColor(DataStore.disabledHighlight);
			if (fill) {
				g.setXORMode(fillXorMode);
				paintFill(g);
			}
			if (drawOutline) {
				g.setXORMode(outlineXorMode);
				g.setLineStyle(lineStyle);
				g.setLineWidth(strokeWidth);
				paintOutline(g);
			}
			// Colors are switched before translating back, so the in-place pass below draws in the
			// shadow color.
			g.setBackgroundColor(DataStore.disabledShadow);
			g.setForegroundColor(DataStore.disabledShadow);
			g.translate(-1, -1);
		}

		// XOR mode is set before each pass, so the fill and outline modes never carry over into
		// each other.
		if (fill) {
			g.setXORMode(fillXorMode);
			paintFill(g);
		}
		if (drawOutline) {
			g.setXORMode(outlineXorMode);
			g.setLineStyle(lineStyle);
			g.setLineWidth(strokeWidth);
			paintOutline(g);
		}
	}

	public final void disableFill(
		final boolean b) {
	    if (fill == b) {
	    	return;
	    }
	    fill = b;
	    repaint();
	}

	public final void enableFillXor(
		final boolean b) {
        if (fillXorMode == b) {
        	return;
        }
        fillXorMode = b;
        repaint();
    }

	/**
	 * Abstract hook. Draw the outline.
	 * 
	 * @param g
	 *            the context to draw with
	 */
	protected abstract void paintOutline(
		AbstractGraphics g);

	/**
	 * Abstract hook. Fill in the background.
	 * 
	 * @param g
	 *            the context to paint with
	 */
	protected abstract void paintFill(
		AbstractGraphics g);

	/**
	 * Fill can be switched off, so the bounds are not always fully covered.
	 */
	@Override
	public boolean isOpaque() {
		return false;
	}

	public final void setLineStyle(
		final int i) {
	    // An unchanged style skips the repaint.
	    if (lineStyle == i) {
	    	return;
	    }
		lineStyle = i;
	    repaint();
	}

	public final void enableOutlineXor(
		final boolean b) {
	    if (outlineXorMode == b) {
	    	return;
	    }
	    outlineXorMode = b;
	    repaint();
	}

}
