/*
 * Combo-box model that sends every element read and edit to a wrapped DefaultListModel and passes
 * that list's data events on as its own, so a JComboBox and the list share one set of items. The
 * selection is stored here, not in the list, and is cleared when a removal leaves the selected
 * object out of the list.
 */
package esign;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.MutableComboBoxModel;
import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Wraps a DefaultListModel for use with JComboBox.
 * Ties selection to whole instance.
 *
 */
public final class ComboBoxListModel extends AbstractListModel
		implements MutableComboBoxModel, ListDataListener {

	private DefaultListModel model;
	private Object selected;

	public ComboBoxListModel(DefaultListModel source) {
		if(model != null) this.model.removeListDataListener(this);
		this.model = source;
		if(model != null) this.model.addListDataListener(this);
	}

	@Override
	public final void setSelectedItem(Object item) {
		// It updates and notifies only when the new item differs by equals, or when it changes
		// from null to non-null. Setting the same item again fires nothing.
		if((selected != null && !selected.equals(item)) || selected == null && item != null){
			selected = item;
			// In Swing combo-box models, an interval of -1 to -1 signals that the selection
			// changed, not the contents.
			fireContentsChanged(this, -1, -1);
		}
	}

	@Override
	public final Object getSelectedItem() {
		return selected;
	}

	@Override
	public final int getSize() {
		return model.getSize();
	}

	@Override
	public final Object getElementAt(int index) {
		return model.getElementAt(index);
	}

	@Override
	public final void addElement(Object obj) {
		this.model.addElement(obj);
	}

	@Override
	public final void insertElementAt(Object obj, int index) {
		this.model.insertElementAt(obj, index);
	}

	@Override
	public final void removeElementAt(int index) {
		this.model.removeElementAt(index);
	}

	@Override
	public final void removeElement(Object obj) {
		this.model.removeElement(obj);
	}

	@Override
	public final void intervalAdded(ListDataEvent event) {
		fireIntervalAdded(this, event.getIndex0(),event.getIndex1());
	}

	@Override
	public final void intervalRemoved(ListDataEvent event) {
		// The wrapped list has already dropped the elements at this point, so a selection removed
		// with them is reset to null before listeners hear of the removal.
		if(model.indexOf(selected) == -1) selected = null;
		fireIntervalRemoved(this, event.getIndex0(),event.getIndex1());
	}

	@Override
	public final void contentsChanged(ListDataEvent event) {
		fireContentsChanged(this, event.getIndex0(),event.getIndex1());
	}
	
}
