package esign;

/**
 * A selection listener for {@link SelectionService}.
 * Forwards selection events to {@link SelectionService},
 * which fires corresponding value change events.
 */
final class ValueForwarder implements SelectionListener 
{
	/** The source of this forwarder. */
	private SelectionService source;
	
	/**
	 * Constructor for ValueForwarder
	 * @param src Source of selection event
	 */
	ValueForwarder(SelectionService src)
	{
		source = src;
	}
	
	/** 
	 * Notifies {@link SelectionService} about changes
	 * @param ce The change event
	 */
	@Override
	public final void selectionChanged(ComponentChangeEvent ce)
	{
		// Only the item of the event is passed on, paired with the source's own model.
		source.fireChanged(source.model, ce.getItem());
	}
}
