package esign;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base for edit parts: keeps the model, parent, child parts, key/policy pairs and model listeners,
 * and drives activation, notification and refresh for the tree below it.
 */
public abstract class AbstractEditPart implements EditPart, Adaptable {
	private Object model;
	/**
	 * Flags used by this part.
	 * 
	 * @see #FLAG_ACTIVE
	 * @see #FLAG_SELECTED
	 */
	private int flags;
	private EditPart parent;
	private int notifyMode;
	/**
	 * Flat key/policy pairs: even slots hold keys, odd slots the policy installed under the key
	 * before them. A removed policy leaves its key and a null slot.
	 */
	private Object[] editPolicies;
	private List children;
	/**
	 * An instance of <code>ListenerList</code> used to manage listeners. When a
	 * listener is added or removed, this object is updated.
	 */
	ListenerList listeners = new ListenerList();
	
	/**
	 * Distinct bits so both can be held together in flags.
	 */
	static final int FLAG_ACTIVE = 1;
	static final int FLAG_SELECTED = 2;

	@Override
	public void activate() {
		// The flag is set first, so isActive() already reports true while policies and children
		// activate.
		setFlag(FLAG_ACTIVE, true);
		// Activate the Edit Policies
		for (NodeItemIterator iter = getPolicyIterator(); iter.hasNext();)
			iter.next().activate();
		// Activate children
		List children = getChildren();
		for (int i = 0; i < children.size(); i++)
			((EditPart) children.get(i)).activate();
		// The listeners are walked but not notified
		for (Iterator iter = getListeners(ModelListener.class); iter.hasNext();)
			iter.next();
	}

	/**
	 * An index of -1 appends. Steps run in this order: list insert, parent link, visual,
	 * addNotify, activation if this part is active, then listener notice.
	 */
	protected final void addChild(EditPart child, int index) {
		Preconditions.requireNonNull(child);
		if (index == -1)
			index = getChildren().size();
		// Created only on the first add; until then getChildren returns the shared empty list.
		if (children == null)
			children = new ArrayList(2);
		children.add(index, child);
		child.setParent(this);
		addChildVisual(child, index);
		// addNotify comes before activate, so the child is registered and has its figure before
		// its policies start.
		child.addNotify();
		if (isActive()) {
			child.activate();
		}
		notifyChildAdded(child, index);
	}

	/**
	 * Called internally to visually add the specified child.
	 *
	 */
	protected abstract void addChildVisual(EditPart child, int index);

	@Override
	public final void addPartListener(ModelListener listener) {
		listeners.addListener(ModelListener.class, listener);
	}

	@Override
	public void addNotify() {
		// Register and create the figure before the children do, then refresh last so children are
		// rebuilt from the model.
		register();
		createFigure();

		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			EditPart part = (EditPart) children.get(i);
			part.addNotify();
		}
		refresh();
	}

	protected final EditPart createChild(Object model) {
		return getCommandBuilder().getEditPartFactory().createPart(this, model);
	}

	/**
	 * Called from {@link #addNotify()} to create the EditPart's visual
	 * representation.
	 */
	protected abstract void createFigure();

	@Override
	public void deactivate() {
		// Reverse of activate: children first, then policies, and the flag is cleared last.
		List children = getChildren();
		for (int i = 0; i < children.size(); i++)
			((EditPart) children.get(i)).deactivate();
		for (NodeItemIterator iter = getPolicyIterator(); iter.hasNext();)
			iter.next().deactivate();
		setFlag(FLAG_ACTIVE, false);
		// The listeners are walked but not notified
		for (Iterator iter = getListeners(ModelListener.class); iter.hasNext();)
			iter.next();
	}

	@Override
	public final void showSourceFeedback(EditRequest request) {
		// Feedback reaches policies only while this part is active.
		if (isActive())
			for (NodeItemIterator iter = getPolicyIterator(); iter.hasNext();)
				iter.next().onRelease(request);
	}

	@Override
	public final void showTargetFeedback(EditRequest request) {
		if (isActive())
			for (NodeItemIterator iter = getPolicyIterator(); iter.hasNext();)
				iter.next().onHover(request);
	}

	/**
	 * Listeners receive the child only; the index is not passed on.
	 */
	private void notifyChildAdded(EditPart child, int index) {
		for (Iterator iter = getListeners(ModelListener.class); iter.hasNext();)
			((ModelListener) iter.next()).childAdded(
				child);
	}

	/**
	 * Notifies the listeners that the selection or focus state of this part
	 * has changed.
	 */
	protected void fireStateChanged() {
		for (Iterator iter = getListeners(ModelListener.class); iter.hasNext(); ) {
			((ModelListener) iter.next()).selectionStateChanged(
					this);
		}
	}

	@Override
	public Object lookup(Class key) {
		// AbstractEditorTool always gets null. TableModelAccessor is the model itself, or what a
		// Adaptable model returns. Every other key gets null.
		if (AbstractEditorTool.class == key)
			return null;
		if (TableModelAccessor.class == key) {
			if (getModel() instanceof TableModelAccessor)
				return getModel();
			if (getModel() instanceof Adaptable)
				return ((Adaptable) getModel()).lookup(key);
		}
		return null;
	}

	@Override
	public final List getChildren() {
		// The empty list is shared and cannot be modified, so children are added only through
		// addChild.
		if (children == null)
			return Collections.EMPTY_LIST;
		return children;
	}

	@Override
	public EditCommand createChildPart(EditRequest request) {
		// Commands of all policies are chained in install order; with no policies the result is
		// null.
		EditCommand composite = null;
		for (NodeItemIterator iter = getPolicyIterator();
			iter.hasNext();
			)
		{
			if (composite != null) {
				EditCommand next = iter.next().getHandle(request);
				composite = composite.chain(next);
			}
			else
				composite = iter.next().getHandle(request);
		}
		return composite;
	}

	/**
	 * Returns an <code>Iterator</code> of all the listeners registered for the
	 * specified type.
	 * 
	 * @param key
	 *            the list to access
	 * @return an Iterator of the listeners
	 */
	private Iterator getListeners(Class key) {
		return listeners.listenersOf(key);
	}

	/**
	 * Returns an iterator of all the EditPolicies installed on this EditPart.
	 * 
	 * @return an iterator of EditPolicies or a zero-length iterator
	 */
	protected final NodeItemIterator getPolicyIterator() {
		return new NodeItemIterator(editPolicies);
	}

	private boolean hasFlag(int flag) {
		if ((flags & flag) != 0)
			return true;
		return false;
	}

	@Override
	public Object getModel() {
		return model;
	}

	/**
	 * Returns all the children of the receiver's model. This method is called
	 * from {@link #refreshChildren()}. Subclasses should override to provide
	 * their model's children.
	 * 
	 * @return a List of children for this EditPart's model object
	 */
	protected List getModelChildren() {
		return Collections.EMPTY_LIST;
	}

	@Override
	public final EditPart getParent() {
		return parent;
	}

	@Override
	public ModelNode getFigure() {
		// The default borrows the parent's figure, so a part without a parent throws
		// NullPointerException unless it overrides this.
		return parent.getFigure();
	}

	@Override
	public final int getSelectionState() {
		return notifyMode;
	}

	@Override
	public final EditPart findChild(EditRequest request) {
		EditPart part;
		for (NodeItemIterator i = getPolicyIterator(); i.hasNext();)
			if ((part = i.next().findTarget(request)) != null)
				return part;
		// Policies are asked first; the part itself answers only selection requests.
		if ("selection" == request.getType())
			return this;
		return null;
	}

	@Override
	public PatternView getCommandBuilder() {
		return getFigure().getCommandBuilder();
	}

	@Override
	public final boolean hasFocus() {
		return hasFlag(FLAG_SELECTED);
	}

	/**
	 * Installs the given {@link EditPolicy} with the given key. A policy
	 * already installed under the same key is replaced, and deactivated if
	 * this EditPart is active.
	 *
	 */
	@Override
	public void installEditPolicy(Object key, Tool policy) {
		// Installs the policy. The key must not be null. A null policy is stored as an empty slot
		// that still reserves the key.
		Preconditions.requireNonNullMessage(key,
				"Edit Policies must be installed with keys");
		if (editPolicies == null) {
			editPolicies = new Object[2];
			editPolicies[0] = key;
			editPolicies[1] = policy;
		} else {
			int i;
			for (i = 0; i < editPolicies.length; i += 2)
				if (key.equals(editPolicies[i]))
					break;
			// Key found: step to its policy slot and replace it, deactivating the old policy first
			// when this part is active.
			if (i < editPolicies.length) {
				i++;
				Tool oldEditPolicy = (Tool) editPolicies[i];
				// If this EditPart is active, first deactivate the existing
				// editPolicy

				if (oldEditPolicy != null && isActive())
					oldEditPolicy.deactivate();
				editPolicies[i] = policy;
			} else {
				// Grows by one pair. Here i equals the old length, so with 2 pairs (length 4) the
				// array becomes 6 long, with the key at 4 and the policy at 5.
				Object tmp[] = new Object[editPolicies.length + 2];
				System.arraycopy(editPolicies, 0, tmp, 0, editPolicies.length);
				editPolicies = tmp;
				editPolicies[i] = key;
				editPolicies[i + 1] = policy;
			}
		}
		if (policy != null) {
			policy.setParent(this);
			if (isActive())
				policy.activate();
		}
	}

	@Override
	public final boolean isActive() {
		return hasFlag(FLAG_ACTIVE);
	}

	/**
	 * Refreshes this part's visuals and then its children.
	 */
	@Override
	public void refresh() {
		refreshVisuals();
		refreshChildren();
	}

	/**
	 * Rebuilds this part's children based on its model's children. Extra
	 * EditParts are removed, missing ones are added and order is
	 * synchronized.
	 */
	protected void refreshChildren() {
		// Keyed by model using equals/hashCode. If two children have equal models, only the last
		// is found here.
		Map modelToEditPart = new HashMap();
		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			EditPart editPart = (EditPart) children.get(i);
			modelToEditPart.put(editPart.getModel(), editPart);
		}
		List modelObjects = getModelChildren();
		int i;
		for (i = 0; i < modelObjects.size(); i++) {
			Object model = modelObjects.get(i);
			// A child already at position i with the identical model is left alone.
			if (i < children.size()
					&& ((EditPart) children.get(i)).getModel() == model)
				continue;
			EditPart editPart;
			if ((editPart = (EditPart) modelToEditPart
					.get(model)) != null)
				reorderChild(editPart, i);
			else {
				editPart = createChild(model);
				addChild(editPart, i);
			}
		}

		// remove remaining children
		List trash = new ArrayList();
		// After the loop, i equals the model child count, so every part from there on has no model
		// and is dropped. If this part started with no children, the local list is still the empty
		// one and nothing is dropped.
		for (; i < children.size(); i++) {
			trash.add(children.get(i));
		}
		for (int j = 0; j < trash.size(); j++) {
			removeChild((EditPart) trash.get(j));
		}
	}

	protected void refreshVisuals() {
	}

	protected void register() {
		// A later part registered for an equal model replaces this entry.
		getCommandBuilder().getProperties().put(getModel(), this);
		onRegister();
	}

	protected void onRegister() {
	}

	protected final void removeChild(EditPart child) {
		Preconditions.requireNonNull(child);
		// Not a child of this part: nothing happens.
		int index = getChildren().indexOf(child);
		if (index < 0)
			return;
		// The listeners are walked but not notified
		for (Iterator iter = getListeners(ModelListener.class); iter.hasNext();)
			iter.next();
		// Reverse of addChild: deactivate, removeNotify, remove visual, clear parent, then drop
		// from the list.
		if (isActive())
			child.deactivate();
		child.removeNotify();
		removeChildVisual(child);
		child.setParent(null);
		getChildren().remove(child);
	}

	/**
	 * Called internally to visually remove the specified child.
	 *
	 * @see #addChildVisual(EditPart, int)
	 */
	protected abstract void removeChildVisual(EditPart child);

	@Override
	public final void removePartListener(ModelListener listener) {
		listeners.removeListener(ModelListener.class, listener);
	}

	/**
	 * Removes the given {@link EditPolicy} keyed to the given Object.
	 *
	 */
	public final void removeEditPolicy(Object key) {
		// Only the policy slot is cleared; the key stays and the array never shrinks. A null key
		// throws once any policy exists.
		if (editPolicies == null)
			return;
		Tool editPolicy;
		for (int i = 0; i < editPolicies.length; i += 2) {
			if (key.equals(editPolicies[i])) {
				i++;
				editPolicy = (Tool) editPolicies[i];
				editPolicies[i] = null;
				if (isActive() && editPolicy != null)
					editPolicy.deactivate();
			}
		}
	}

	@Override
	public void removeNotify() {
		// Selection and focus are given up before the children are notified and this part
		// unregisters.
		if (notifyMode != 0)
			getCommandBuilder().removePanel(
					this);
		if (hasFlag(FLAG_SELECTED)) {
			getCommandBuilder().refreshItem(null);
		}
		List children = getChildren();
		for (int i = 0; i < children.size(); i++) {
			EditPart part = (EditPart) children.get(i);
			part.removeNotify();
		}
		unregister();
	}

	/**
	 * The index refers to the list after the child is taken out, and the visual follows the same
	 * position.
	 */
	protected void reorderChild(EditPart child, int index) {
		removeChildVisual(child);
		List children = getChildren();
		children.remove(child);
		children.add(index, child);
		addChildVisual(child, index);
	}

	private void setFlag(int flag, boolean value) {
		if (value)
			flags |= flag;
		else
			flags &= ~flag;
	}

	@Override
	public final void setFocus(boolean value) {
		// Listeners fire only on a real change.
		if (hasFlag(FLAG_SELECTED) == value)
			return;
		setFlag(FLAG_SELECTED, value);
		fireStateChanged();
	}

	@Override
	public final void setModel(Object model) {
		if (getModel() == model)
			return;
		this.model = model;
	}

	@Override
	public final void setParent(EditPart node) {
		if (parent == node)
			return;
		parent = node;
	}

	@Override
	public void setSelectionState(int type) {
		if (notifyMode == type)
			return;
		notifyMode = type;
		fireStateChanged();
	}

	@Override
	public final void eraseSourceFeedback(EditRequest request) {
		if (!isActive())
			return;
		for (NodeItemIterator iter = getPolicyIterator(); iter.hasNext();)
			iter.next().onPress(request);
	}

	@Override
	public final void eraseTargetFeedback(EditRequest request) {
		if (!isActive())
			return;
		for (NodeItemIterator iter = getPolicyIterator(); iter.hasNext();)
			iter.next().onDrag(request);
	}

	@Override
	public String toString() {
		String clazzName = getClass().getName();
		// "esign.Foo" gives "Foo"; a class without a package keeps its whole name, since
		// lastIndexOf returns -1.
		String suffix = clazzName.substring(clazzName.lastIndexOf('.') + 1);
		return suffix + "( " + getModel() + " )";
	}

	@Override
	public final boolean canAccept(EditRequest request) {
		for (NodeItemIterator iter = getPolicyIterator(); iter.hasNext();)
			if (iter.next().accepts(request))
				return true;
		return false;
	}

	protected void unregister() {
		// The hook runs first. The entry is removed only if it still maps to this part, so a newer
		// part registered for an equal model stays.
		onUnregister();
		Map map;
		if ((map = getCommandBuilder().getProperties()).get(getModel()) == this)
			map.remove(getModel());
	}

	protected void onUnregister() {
	}
}
