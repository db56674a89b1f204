/*
 * Wraps an EmptyItem as a ContainerEditPart holding its own SelectionTextProvider.
 */
package esign;

public final class EmptyItemEditPart extends ContainerEditPart
{

	EmptyItemEditPart(EmptyItem item)
	{
		super(item);
		this.settings = new SelectionTextProvider();
	}

	private SelectionTextProvider settings;
}
