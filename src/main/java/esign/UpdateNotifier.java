package esign;

/**
 * A listener that forwards change notifications to its owner.
 */
final class UpdateNotifier implements ValueListener 
{ 
	/**
	 * The owner to update.
	 */
	private ConditionalAction target;
	
	/**
	 * @param target the owner to update
	 */
	UpdateNotifier(ConditionalAction target)
	{
		super();
		this.target = target;
	}
	
	/**
	 * Forwards this call to the owner
	 */
	@Override
	public final void notifyChanged() 
	{	
		// Every notification triggers the owner's update, without filtering.
		target.update();
	}
}
