/*
 * Holds a mutable list of objects plus a current selection for Swing lists and combo boxes. Each
 * mutator changes the backing ArrayList and then fires the matching interval event. Removal moves
 * the selection off an element before that element leaves the list.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;
import javax.swing.MutableComboBoxModel;

/**
 * ObjectListModel displays a list of selectable elements. Allows you to edit
 * a list of elements by adding and removing objects.
 */
public final class ObjectListModel extends AbstractListModel implements MutableComboBoxModel {
    private List objects = new ArrayList();
    private Object selectedItem;

    public ObjectListModel() {
    }

    public final List getObjects() {
        return objects;
    }

    public final void changed() {
        // Covers indices 0 to size-1, so on an empty list the event is fired with an end index of
        // -1.
        super.fireContentsChanged(this, 0, objects.size() - 1);
    }

    // javax.swing.ComboBoxModel interface methods
    public final void setSelectedItem(Object anItem) {
        // The selection changes only when the new item differs by equals(), or goes from null to
        // non-null. Selecting the current item again fires nothing.
        if ((selectedItem != null && !selectedItem.equals(anItem)) || selectedItem == null && anItem != null) {
            selectedItem = anItem;
            // The -1,-1 range is how a selection change is reported, as opposed to a change in
            // list content.
            fireContentsChanged(this, -1, -1);
        }
    }

    public final Object getSelectedItem() {
        return selectedItem;
    }

    // javax.swing.ListModel interface methods
    public final int getSize() {
        return objects.size();
    }

    public final Object getElementAt(int index) {
        // An out-of-range index yields null instead of throwing, which removeElementAt relies on
        // when it looks at a neighbour.
        return (index >= 0 && index < objects.size()) ? objects.get(index) : null;
    }

    // javax.swing.MutableComboBoxModel interface methods
    public final void addElement(Object obj) {
        objects.add(obj);

        super.fireIntervalAdded(this, objects.size() - 1, objects.size() - 1);

        // Only the first non-null element added while nothing is selected becomes the selection.
        // insertElementAt never selects.
        if (objects.size() == 1 && selectedItem == null && obj != null) {
            setSelectedItem(obj);
        }
    }

    public final void insertElementAt(Object obj, int index) {
        objects.add(index, obj);

        super.fireIntervalAdded(this, index, index);
    }

    public final void removeElementAt(int index) {
        // Matches by identity. With [a,b] and a selected, removing index 0 selects b. Removing the
        // only element clears the selection. Otherwise the previous element is selected.
        if (getElementAt(index) == selectedItem) {
            if (index == 0) {
                setSelectedItem(getSize() == 1 ? null : getElementAt(index + 1));
            } else {
                setSelectedItem(getElementAt(index - 1));
            }
        }

        objects.remove(index);

        super.fireIntervalRemoved(this, index, index);
    }

    public final void removeElement(Object obj) {
        int index;

        // indexOf uses equals(), so only the first equal element is removed.
        if ((index = objects.indexOf(obj)) != -1) {
            removeElementAt(index);
        }
    }
}
