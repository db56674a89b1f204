package esign;

/**
* Canvas component with scaling capabilities.
*/
public final class ScaledCanvas extends ToolContainer
	implements ScalableView
{
	// Current scale
	private double scale = 1.0;

	/**
	* Overridden to substitute view size for model size.
	*/
	@Override
	public final IntRectangle applyOffset(IntRectangle bounds)
	{
		// Converts view units to model units after the parent's adjustment, truncating. At scale
		// 2, a width of 200 becomes 100.
		super.applyOffset(bounds);
		bounds.width = (int)((double)bounds.width/scale);
		bounds.height = (int)((double)bounds.height/scale);
		bounds.x = (int)((double)bounds.x/scale);
		bounds.y = (int)((double)bounds.y/scale);
		return bounds;
	}

	/**
	* Paints contents with zoom transformation.
	*/
	@Override
	protected final void paintScaled(AbstractGraphics g)
	{
		if (getChildren().isEmpty())
			return;

		// At scale 1 the parent paints directly, without a scaled graphics object.
		if (scale == 1.0)
		{
			super.paintScaled(g);
			return;
		}

		// Create scaled graphics object
		ScaledGraphics sg = new ScaledGraphics(g);
		
		// Clip to the visible area when painting on a transparent background
		boolean composited = getPaintable() == null
			|| getPaintable().isOpaque();		
		// The clip is set only when a background component exists and is not opaque.
		if (!composited) 
			sg.clipBounds(getBounds().withInset(getMargin()));
		
		// Apply scale as last transform
		sg.scale(scale);
			
		// Draw to scaled view
		sg.endDraw();
		paintContent(sg);
		
		// Free resources immediately
		sg.dispose();		
		g.restoreState();
	}

	/**
	* Implements ScalableView method
	*/
	@Override
	public final void setScale(double scale)
	{
		// Equal values return early, so caches are not reset and no repaint is triggered.
		if (this.scale == scale)
			return; // Ignore multiple calls

		// Set value
		this.scale = scale;

		// Reset caches
		resetState();
		getPresenter().invalidate();

		// Redraw
		repaint();
	}

	/**
	* Applies the zoom scale.
	*/
	@Override
	public final void translateToParent(ViewportListener vi)
	{
		vi.setZoom(scale);
	}

	/**
	* Applies the inverted zoom scale.
	*/
	@Override
	public final void translateFromParent(ViewportListener vi)
	{
		vi.setZoom(1.0/scale);
	}

	/**
	* Returns false.
	*/
	@Override
	protected final  boolean allowsBuffering() { return false; }
}
