package esign;

/**
 * An object that paints on behalf of an owner element.
 */
public interface Paintable {

	public AutoexposeMargin getHandle();

	public IntDimension getSpacing();

	public boolean isOpaque();

	/**
	 * Paints the owner object using the AbstractGraphics specified.
	 */
	public void paint(ViewComponent owner, AbstractGraphics graphics, AutoexposeMargin margin);
}
