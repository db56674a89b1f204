package esign;

/**
 * Superclass for tools that handle the mapping of command names into command objects.
 */
public abstract class AbstractCommandPolicy extends Tool {

	@Override
	public final EditCommand getHandle(final EditRequest holder) {
		if ("create child".equals(holder.getType()))
			return null;
		if ("add children".equals(holder.getType()))
			return null;
		if ("clone".equals(holder.getType()))
			return null;
		else if ("orphan children".equals(holder.getType()))
			return createOrphanChildrenCommand((ObjectRequest) holder);
		return null;
	}

	protected EditCommand createOrphanChildrenCommand(final ObjectRequest deleteRequest) {
		return null;
	}
}
