/*
 * Abstract base for named UI items; constructors only forward to UiItem.
 */
package esign;

public abstract class AbstractNamedItem extends UiItem
{
	/** Constructor **/
	protected AbstractNamedItem() { }
	protected AbstractNamedItem(final String name) 
		{ super(name); }
}
