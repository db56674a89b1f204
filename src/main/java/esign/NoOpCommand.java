package esign;

/**
 * The command given where no real command exists: it can be neither executed nor undone, so
 * whatever would run it does nothing.
 */
public final class NoOpCommand extends EditCommand {
	public static final NoOpCommand NOOP = new NoOpCommand();

	private NoOpCommand() {
	}

	@Override
	public boolean canExecute() {
		return false;
	}

	@Override
	public boolean canUndo() {
		return false;
	}
}
