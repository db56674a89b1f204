package esign;

import java.awt.Cursor;

/**
 * A Tool for creating new objects within a diagram. A new object is created by
 * clicking in a location, or the user may click and drag in order to denote a
 * specific size for the object being created.
 * <P>
 * The {@link #FACTORY_PROPERTY} property supplies the factory of the created
 * object.
 */
public class CreationTool extends AbstractTool {
	/**
	 * Property id for the factory used to create the new object
	 */
	public static final Object FACTORY_PROPERTY = "factory";//$NON-NLS-1$
	/**
	 * The factory of the object to be added
	 */
	private ClassFactory creationFactory;

	private ConstraintSolver dragTracker;

	//===============================================================
	//	Constructor
	//===============================================================

	/**
	 * Constructs a new CreationTool.
	 */
	public CreationTool() {
		setDefaultCursor(DragCursors.COPY_CURSOR);
		setCursorOverride(DragCursors.COPY_NO_DROP_CURSOR);
	}

	//===============================================================
	//	Methods
	//===============================================================

	@Override
	protected final void setProperty(Object key, Object value) {
		// A factory value that is not a ClassFactory is ignored, and the previous factory stays in
		// place.
		if (FACTORY_PROPERTY.equals(key)) {
			if (value instanceof ClassFactory) {
				creationFactory = (ClassFactory) value;
			}
		} else {
			super.setProperty(key, value);
		}
	}

	/**
	 * Returns the cursor of the superclass.
	 */
	@Override
	protected final Cursor getCursorOverride() {
		return super.getCursorOverride();
	}

	/**
	 * Returns a new CreateRequest.
	 */
	@Override
	protected final EditRequest createRequest() {
		CreateChildAction request = new CreateChildAction();
		// The source stays null if no factory property was set.
		request.setSource(creationFactory);
		return request;
	}

	/**
	 * In addition to the superclass' behavior, this method sets the
	 * constraint solver to <code>null</code>.
	 */
	@Override
	public final void deactivate() {
		super.deactivate();
		// Cleared so that a solver from the previous interaction is not reused.
		dragTracker = null;
	}

	/**
	 * Returns the name of the create command.
	 */
	@Override
	protected final String getCommandName() {
		return "create child";
	}

	/**
	 * Handles state transitions within this tool. In the initial state the
	 * current point and the selected part are recorded.
	 */
	@Override
	protected final boolean onButtonDown(int arg0) {
		if (arg0 != 1) {
			setState(8);
			onCancel();
			return true;
		}
		if (transitionState(1, 2)) {
			((CreateChildAction) getCommand()).setTarget(getCurrentPoint());
			selectPart(getSelectedPart());
			if (getSelectedPart() != null) {
				// Stays null when no part is selected, and updateCreationBounds then skips
				// constraint solving.
				dragTracker = (ConstraintSolver) getSelectedPart()
						.lookup(ConstraintSolver.class);
			}
		}
		return true;
	}

	@Override
	protected final boolean onButtonUp(final int arg0) {
		// The state is reset below whether or not creation was committed.
		if (transitionState(6, 1073741824)) {
			clearDirtyFlag();
			resetPart();
			PatternView context = getView();
			releaseCommand();

			Object requestId = ((CreateChildAction) getCommand())
					.getValue();
			// When the context's properties map the request value to an EditPart, that part
			// becomes the selection after a flush.
			if (requestId != null && context != null) {
				Object editpart = context.getProperties().get(
						requestId);
				if (editpart instanceof EditPart) {
					context.flush();
					context.selectItem((EditPart) editpart);
				}
			}
		}
		setState(1073741824);
		complete();
		return true;
	}

	@Override
	protected final boolean onDragging() {
		if (hasState(4)) {
			prepareCommand();
			// In the drag state the creation command is prepared; it runs on release.
			setCommand(getDefaultCommand());
			attachCommand();
		}
		return true;
	}

	/**
	 * Returns whether a drag may start.
	 */
	@Override
	protected final boolean onDragStart() {
		return transitionState(2, 4);
	}

	/**
	 * Cancels this tool's interaction
	 * 
	 * @return whether the cancel was handled
	 */
	@Override
	protected final boolean onFinish() {
		if (hasState(6)) {
			clearDirtyFlag();
			setState(8);
			complete();
			return true;
		}
		return false;
	}

	@Override
	protected final boolean onHover() {
		if (hasState(1)) {
			findTargetHandle();
		}
		return true;
	}

	@Override
	protected final boolean onMove() {
		prepareCommand();
		updateSelection();
		setCommand(getDefaultCommand());
		attachCommand();
		return true;
	}

	/**
	 * Updates the CreateRequests bounds based on the drag-state and
	 * editpart-depth.
	 */
	@Override
	protected final void prepareCommand() {
		CreateChildAction action = (CreateChildAction) getCommand();
		/*
		 * When in drag-state, use the starting point and the current point to
		 * create a Rectangle. The bounds of this Rectangle will be the
		 * CreateRequests bounds.
		 */
		if (hasState(4)) {
			IntPoint anchor = getAnchorPoint();
			IntRectangle bounds = new IntRectangle(anchor, anchor);
			bounds.addPoint(anchor.plusSize(getDragSize()));
			action.setPolicy(bounds.getSize());
			action.setTarget(bounds.getLocation());
			action.getAttributes().clear();

			InputState state = getInputState();
			// Holding Alt skips constraint solving. The solver adjusts a copy, and its location
			// and size replace the raw drag bounds.
			if (!state.event.isAltDown() && dragTracker != null) {
				BoxRect before = new BoxRect(bounds);
				BoxRect after = before.copyBox();
				dragTracker.resolveIndex(action, 29, before, after);
				action.setTarget(after.getLocation());
				action.setPolicy(after.getSize());
			}
		} else {
			// Without a drag, only the location is set and the size is null.
			action.setPolicy(null);
			action.setTarget(getCurrentPoint());
		}
	}

}
