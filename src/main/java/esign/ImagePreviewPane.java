package esign;

/**
 * A pane for detail inspection of an image.
 */
public final class ImagePreviewPane extends ViewPort
{
	public ImagePreviewPane()
	{
		super( true);
		setTileProvider( new ImageFactory( this));
	}
	
	/**
	 * grow the style bounds of the shape container to at least the viewport size
	 * and update the scroll models accordingly.
	 */
	@Override
	protected final void updateScrollRanges()
	{
		if ( getTarget() == null)
			return;
		
		// Only ShapeContainer targets get their bounds and scroll ranges adjusted.
		if ( ! (getTarget() instanceof ShapeContainer))
			return ;
		
		ShapeContainer target = (ShapeContainer) getTarget();
		IntRectangle viewportBounds = getPreferredBounds();
		IntRectangle imageSize = target.getStyle().copy();
		// The union with the viewport keeps the content at least viewport-sized: a 200x100 image
		// in a 400x300 viewport grows to 400x300.
		imageSize.unionWith( 0, 0, viewportBounds.width, viewportBounds.height);
		target.setStyle( imageSize);
		getVerticalModel().setRange( imageSize.y, viewportBounds.height, imageSize.getBottom());
		getHorizontalModel().setRange( imageSize.x, viewportBounds.width, imageSize.getRight());
	}
	
	@Override
	protected final boolean allowsBuffering()
	{
		return true;
	}
}
