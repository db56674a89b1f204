package esign;

/**
 * Runnable that notifies listeners of {@link AbstractPatternView}.
 *
 */
final class ProcessRunner implements Runnable 
{
	/** The target. */
	private AbstractPatternView target;
	
	/**
	 * Constructor for ProcessRunner
	 * @param owner The parent
	 */
	ProcessRunner(AbstractPatternView owner)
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
