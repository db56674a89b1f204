/*
 * Coordinates a diagram editor. initialize creates the dispatcher, subscribes to the command stack
 * and dispatcher registry, builds undo, redo and delete actions, and refreshes their states.
 * attachToContainer then builds a DrawingPanel root, registers it, wires it into the selection
 * manager and dispatcher, and calls installEditPolicies. Actions live in a lazily created
 * ActionMap keyed by id. Separate id lists decide which actions are re-evaluated on refresh, on
 * selection events or once at start-up.
 */
package esign;

import java.awt.Container;
import java.util.Iterator;
import java.util.List;

import javax.swing.ActionMap;

public abstract class AbstractEditorController implements Handler, EditorPart,
		CommandStackListener {
	private ObjectHolder editDomain;
	private ItemResolver rootEditPart;
	private ActionMap actionMap;
	private SyncGroup selectionManager;
	private List actionIds = new NoActionList();
	private List updateActionIds = new NoActionList();
	private List staticActionIds = new NoActionList();

	private DefaultContext dispatcher = null;

	@Override
	public final void refresh() {
		// Only ids in updateActionIds are re-evaluated here, which createActions fills with the
		// undo and redo ids.
		updateActionStates(updateActionIds);
	}

	protected void onRootAttached() {

	}

	/**
	 * Each action is stored under its own id, and that id goes into the list that decides when
	 * update() is called: undo and redo on refresh, delete on selection handling.
	 */
	protected void createActions() {
		ActionMap registry = getActionMap();
		ConditionalAction action = new UndoAction(this);
		registry.put(action.getId(), action);
		updateActionIds.add(action.getId());

		action = new RedoAction(this);
		registry.put(action.getId(), action);
		updateActionIds.add(action.getId());

		action = new DeletePartsAction(this);
		registry.put(action.getId(), action);
		actionIds.add(action.getId());
	}

	/**
	 * The root must be registered and stored before onRootAttached and initDispatcher, because
	 * both read it through getViewer; edit policies are installed last, once the dispatcher is
	 * wired.
	 */
	protected void initializeFromContainer(Container ctrl) {
		DrawingPanel handle = new DrawingPanel();
		handle.createComponent(ctrl);
		setRootEditPart(handle);
		onRootAttached();
		// initDispatcher dereferences the dispatcher created in initialize, so initialize must
		// have run before a container is attached.
		initDispatcher();
		installEditPolicies();
	}

	public final void attachToContainer(Container ctrl) {
		initializeFromContainer(ctrl);
	}

	protected ActionMap getActionMap() {
		if (actionMap == null) {
			actionMap = new ActionMap();
		}
		return actionMap;
	}

	@Override
	public Object lookup(Class key) {
		if (key == ComponentHolder.class) {
			ComponentHost comp = new ComponentHost();
			comp.setHelper(new DisplayValueNode(editDomain
					.getCommandStack()));
			return comp;
		}
		if (key == ItemResolver.class) {
			return getViewer();
		}
		if (key == CommandStack.class) {
			return editDomain.getCommandStack();
		}
		if (key == ActionMap.class) {
			return getActionMap();
		}
		if (key == EditPart.class) {
			if (getViewer() != null) {
				return getViewer().getController();
			}
			return null;
		}
		if (key == ViewComponent.class) {
			if (getViewer() != null) {
				// The root's controller must be an ElementContainer, or this cast throws.
				return ((ElementContainer) getViewer()
						.getController()).getOwner();
			}
			return null;
		}
		return null;
	}

	protected final CommandStack getCommandStack() {
		return editDomain.getCommandStack();
	}

	protected final ObjectHolder getEditDomain() {
		return editDomain;
	}

	protected ItemResolver getViewer() {
		return rootEditPart;
	}

	protected final List getActionIds() {
		return actionIds;
	}

	protected final SyncGroup getSelectionManager() {
		if (selectionManager == null) {
			selectionManager = new SyncGroup();
		}
		return selectionManager;
	}

	protected final void initDispatcher() {
		getSelectionManager().addSynchronizer(getViewer());
		dispatcher.setModel(getViewer());
		((SelectionService) dispatcher
				.getRegistry()).setModel(this);
	}

	public final void initialize(Object parent) {
		dispatcher = new DefaultContext(this);
		beforeInitialize();
		// The edit domain must be set before this point, since getCommandStack() dereferences it.
		getCommandStack().addChangeListener(this);
		dispatcher.getRegistry().addListener((Handler) this);
		createActions();
		updateActionStates(staticActionIds);
		updateActionStates(updateActionIds);
	}

	protected void beforeInitialize() {

	}

	protected abstract void installEditPolicies();

	@Override
	public void handle(AbstractEditorController control, Selection value) {
		updateActionStates(actionIds);
	}

	protected void setEditDomain(ObjectHolder editDomain) {
		this.editDomain = editDomain;
	}

	protected final void setRootEditPart(ItemResolver rootEditPart) {
		// An edit domain must already be set, because the root is registered with it before being
		// stored.
		editDomain.register(rootEditPart);
		this.rootEditPart = rootEditPart;
	}

	/**
	 * Ids with no map entry, or whose action is not a ConditionalAction, are skipped.
	 */
	private void updateActionStates(List ids) {
		ActionMap actionRegistry = getActionMap();
		Iterator it = ids.iterator();
		while (it.hasNext()) {
			Object action = actionRegistry.get(it.next());
			if (action instanceof ConditionalAction) {
				((ConditionalAction) action).update();
			}
		}
	}

	public final DefaultContext getDispatcher() {
		return dispatcher;
	}

}
