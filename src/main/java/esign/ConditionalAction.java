package esign;

/**
 * This is an Action that is only enabled if certain conditions
 * exist in an editor.
 * Simply supply the <code>canEnable()</code> method in a
 * sub-class and enablement of the action will be updated
 * whenever the action's <code>refresh()</code> method is invoked.
 *
 */
public abstract class ConditionalAction extends IdAction {

	/** The model used for evaluating the enablement of the action. */
	private AbstractEditorController context;

	/** If set, the enable state is updated when calling <code>isEnabled()</code>. */
	private boolean autoRefresh = true;

	/**
	 * Constructor
	 * 
	 * @param context the application context
	 */
	public ConditionalAction(AbstractEditorController context) {
		super();
		this.context = context;
		// Runs init() while the subclass constructor has not yet run, so overrides cannot yet see
		// values of subclass fields set in their declarations or constructors.
		init();
	}

	/**
	 * This method must be overridden in sub-classes. It should determine if the
	 * action shall be enabled or not.
	 * 
	 * @return true if action is to be enabled
	 */
	protected abstract boolean canEnable();

	/**
	 * Execute the command if it can be executed
	 * 
	 * @param command the command to execute
	 */
	protected final void execute(EditCommand command) {
		// A null command or one that cannot execute is skipped without any notice.
		if (command != null && command.canExecute()) {
			getCommandStack().execute(command);
		}
	}

	/**
	 * Returns the command stack.
	 * 
	 * @return the command stack
	 */
	protected final CommandStack getCommandStack() {
		// The stack is looked up on every call. The cast fails if the context returns a
		// different type.
		return (CommandStack) context
				.lookup(CommandStack.class);
	}

	/**
	 * Returns the application context for enable state evaluation.
	 * 
	 * @return the context of the action
	 */
	protected final AbstractEditorController getContext() {
		return context;
	}

	/**
	 * Initialize the action. Called from the constructor.
	 */
	protected void init() {
	}

	/**
	 * Returns true if the action is enabled.
	 * 
	 * @see javax.swing.Action#isEnabled()
	 */
	@Override
	public boolean isEnabled() {
		// While auto refresh is on, each call re-evaluates canEnable, so the state set through
		// setEnabled is overwritten here.
		if (autoRefresh) {
			setEnabled(canEnable());
		}

		return super.isEnabled();
	}

	/**
	 * Refresh the interface controls
	 */
	protected void refresh() {
		// check if action shall be enabled or disabled
		setEnabled(canEnable());
	}

	/**
	 * Disables the automatic refreshing of the enable state
	 * in <code>isEnabled()</code>. The argument is ignored.
	 * 
	 * @param disable ignored
	 */
	public final void disableAutoRefresh(boolean disable) {
		// Once cleared, the flag is never set again here. After that, only refresh and update
		// change the enable state.
		autoRefresh = false;
	}

	/**
	 * (Re-)evaluates the enable state.
	 */
	public void update() {
		refresh();
	}
}
