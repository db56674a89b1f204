/*
 * Produces an AbstractGraphics layout for a given rectangle, with a reset hook.
 */
package esign;

public interface LayoutSource
{
	public abstract AbstractGraphics layoutFor(IntRectangle rect);

	public abstract void reset();
}
