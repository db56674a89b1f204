package esign;

/**
 * A selection listener for {@link ModelHolder2}.
 * Forwards selection events to {@link ModelHolder2},
 * which fires corresponding value change events.
 */
final class ValueForwarder implements SelectionListener 
{
	/** The source of this forwarder. */
	private ModelHolder2 source;
	
	/**
	 * Constructor for ValueForwarder
	 * @param src Source of selection event
	 */
	ValueForwarder(ModelHolder2 src)
	{
		source = src;
	}
	
	/** 
	 * Notifies {@link ModelHolder2} about changes
	 * @param ce The change event
	 */
	@Override
	public final void selectionChanged(ComponentChangeEvent ce)
	{
		// Only the item of the event is passed on, paired with the source's own model.
		source.fireChanged(source.model, ce.getItem());
	}
}
