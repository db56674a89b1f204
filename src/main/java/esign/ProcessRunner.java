package esign;

/**
 * Runnable that notifies listeners of {@link AbstractEditPart2}.
 *
 */
final class ProcessRunner implements Runnable 
{
	/** The target. */
	private AbstractEditPart2 target;
	
	/**
	 * Constructor for ProcessRunner
	 * @param owner The parent
	 */
	ProcessRunner(AbstractEditPart2 owner)
	{
		target = owner;	
	}
	
	/** 
	 * Forwards this task to controller's method.
	 * {@inheritDoc}
	 */
	@Override
	public final void run()
	{
		// This only forwards the call; the thread it runs on depends on who schedules it.
		target.notifyListeners();
	}
}
