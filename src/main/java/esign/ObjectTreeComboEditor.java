/*
 * Combo box editor that lists the scene tree around the first edited model. refreshList climbs
 * from the model's parent to the nearest EmptyItem ancestor and keeps the list's first two
 * entries. It then appends a StackFrame for each descendant, depth first with its nesting depth,
 * and reselects the previously chosen object by identity. get and indexOf unwrap StackFrames, so
 * callers deal with the objects themselves. updateSelection runs the initialize hook before the
 * superclass update.
 */
package esign;

import java.awt.Container;
import java.util.List;

/**
 * Object tree combobox
 */
public class ObjectTreeComboEditor extends LabeledComboField {

	private SelectionTextProvider labelProvider = new SelectionTextProvider();
	/**
	 * Holds the root found by the last refreshList that got past the early returns; otherwise the
	 * old root is kept.
	 */
	private EmptyItem emptyItem;

	public ObjectTreeComboEditor(final Object model, final String propertyID) {
		super(model, propertyID);
	}

	@Override
	public final void attach(final Container parent, final SelectionListPart parentSection) {
		super.attach(parent, parentSection);
		comboBox.setRenderer(new GroupCellRenderer(this));
	}

	protected final void refreshList(final int insertPosition) {
		AbstractModel m = getFirstModel();
		// A model that is not a scene node leaves the list as it was.
		if (!(m instanceof SceneGraphNode))
			return;

		SceneGraphNode part = ((SceneGraphNode) m).getParent();

		// Walks up the ancestors; with no EmptyItem above, part ends up null and the list is left
		// untouched.
		while (part instanceof EmptyItem == false) {
			if (part == null)
				break;
			part = part.getParent();
		}

		if (part == null)
			return;
		EmptyItem root = emptyItem = (EmptyItem) part;

		Object selectedObject = null;
		// Make sure right items are displayed
		ObjectListModel model = (ObjectListModel) comboBox.getModel();
		List objs = model.getObjects();

		// Unwrapped to the bare object, so it can be matched by identity against the new frames
		// after the rebuild.
		selectedObject = model.getSelectedItem();
		if (selectedObject != null && selectedObject instanceof StackFrame)
			selectedObject = ((StackFrame) selectedObject).object;

		// Removes from the end down to index 2, which keeps the first two entries.
		for (int i = objs.size() - 1; i >= 2; i--)
			objs.remove(i);

		addChildren(root, objs, 0);

		// Only the first appended frame, at index 2, is marked closed.
		if (objs.size() > 2)
			((StackFrame) objs.get(2)).closed = true;

		model.changed();

		Object sel = null;

		if (selectedObject != null) {
			int idx = indexOfObject(objs, selectedObject);
			if (idx != -1)
				sel = objs.get(idx);
		}
		// Selects nothing when the old object is not in the rebuilt tree.
		model.setSelectedItem(sel);
	}

	/**
	 * Adds all children to comboBox
	 */
	private void addChildren(final CompositeNode part, final List objs, final int depth) {
		// Pre-order: each parent's frame comes before its descendants, and the root's direct
		// children have depth 0.
		List children = part.getChildren();

		for (int i = 0; i < children.size(); i++) {
			StackFrame frame = new StackFrame();
			frame.object = children.get(i);
			frame.name = SelectionTextProvider.getTypeName(frame.object);
			frame.depth = depth;
			objs.add(frame);

			if (frame.object instanceof CompositeNode)
				addChildren((CompositeNode) frame.object, objs, depth + 1);
		}
	}

	/**
	 * Hook run before each refresh of the selection; subclasses rebuild the list here.
	 */
	protected void initialize() {
	}

	@Override
	protected final void updateSelection() {
		initialize();
		super.updateSelection();
	}

	/**
	 * The scene root the list was last built from; as a value it stands for no object.
	 */
	protected final EmptyItem getEmptyItem() {
		return emptyItem;
	}

	protected final Object get(final int index) {
		Object o = comboBox.getModel().getElementAt(index);

		if (o instanceof StackFrame)
			o = ((StackFrame) o).object;

		return o;
	}

	protected final int indexOf(final Object object) {
		ObjectListModel model = (ObjectListModel) comboBox.getModel();
		return indexOfObject(model.getObjects(), object);
	}

	private static int indexOfObject(final List list, final Object object) {
		// Matches by identity and returns the first hit, or -1 when the object is absent.
		for (int i = 0; i < list.size(); i++) {
			Object o = list.get(i);
			if (o instanceof StackFrame)
				o = ((StackFrame) o).object;

			if (o == object)
				return i;
		}
		return -1;
	}
}
