/*
 * Draws a 7 by 7 marker whose colours invert when its owner's selection state is 2.
 */
package esign;

public abstract class Highlight extends BaseTreeComponent
{
	public Highlight() {
		setSize(new IntDimension(7, 7));
	}

	private boolean isHighlighted( )
	{
		if ( getOwner().getSelectionState() == 2)
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	@Override
	public final void paint( AbstractGraphics gc )
	{
		IntRectangle bounds = getBounds();

		// Shrinks the bounds by one for drawing; the finally grows them back even if drawing
		// throws.
		bounds.shrinkBy(1, 1);
		try
		{
			gc.setBackgroundColor( isHighlighted() ? DataStore.black : DataStore.white );
			gc.fillRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
			gc.setForegroundColor( isHighlighted() ? DataStore.white : DataStore.black );
			gc.drawRectangle(bounds.x, bounds.y, bounds.width, bounds.height);
		}
		finally
		{
			bounds.grow(1, 1);
		}
	}
}
