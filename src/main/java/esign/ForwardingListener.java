package esign;

/**
 * Listener that forwards each child EditPart to its ContainerEditPolicy.
 */
final class ForwardingListener extends EmptyNodeListener {

	private ContainerEditPolicy controller;

	/**
	 * Constructs an instance of this listener class for the given controller
	 */
	ForwardingListener(final ContainerEditPolicy controller) {
		this.controller = controller;
	}

	/**
	 * Only additions are handled. Every added child gets a drag policy from the controller.
	 */
	@Override
	public final void childAdded(final EditPart child) {
		controller.installDragPolicy(child);
	}
}
