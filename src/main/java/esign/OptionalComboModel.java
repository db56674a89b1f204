/*
 * A combo box model whose list always starts with a placeholder entry. The pinned item comes next,
 * if it is present, followed by the remaining items in sorted order. Selection starts on the
 * placeholder and falls back to it whenever the selected item disappears from a new item set.
 * replaceItems rebuilds the list and notifies listeners with one removal of the old range, then
 * one addition of the new range.
 */
package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

public final class OptionalComboModel extends AbstractListModel implements ComboBoxModel {
    private ArrayList items = new ArrayList();

    Object selectedItem;
    String title;
    String placeholder;

    private String pinnedItem = null; // always show at the top

    public OptionalComboModel(FilterPanel filterPanel, String name, String optionTitle) {
        title = name;
        placeholder = optionTitle;
        selectedItem = placeholder;
    }

    public final void setPinnedItem(String s) {
        pinnedItem = s;
    }

    public final void setSelectedItem(Object anItem) {
        // Fires only on a real change, comparing with equals and handling null on either side. An
        // index range of -1..-1 is the form combo box models use to signal a selection change.
        if ((selectedItem != null && !selectedItem.equals(anItem)) ||
                selectedItem == null && anItem != null) {
            selectedItem = anItem;
            fireContentsChanged(this, -1, -1);
        }
    }

    public final Object getSelectedItem() {
        return selectedItem;
    }

    // Methods implemented from the interface ListModel

    public final int getSize() {
        return items.size();
    }

    public final Object getElementAt(int index) {
        return items.get(index);
    }

    public final void replaceItems(Collection collection) {
        // remove the old data.
        int lastIndex = items.size() - 1;
        items.clear();
        items.addAll(collection);
        // Natural ordering, so the items must be mutually Comparable, otherwise the sort throws
        // ClassCastException.
        Collections.sort(items);
        if (pinnedItem != null) {
            // The pinned item moves to the front only if it is in the new set. For example, items
            // b, a, c pinned on "c" sort to a, b, c, become c, a, b, and end as placeholder, c, a,
            // b.
            if (items.remove(pinnedItem))
                items.add(0, pinnedItem);
        }
        // add in the placeholder
        items.add(0, placeholder);

        // if the selected item is not in the list anymore, select the first item in the list
        if (!items.contains(selectedItem)) {
            selectedItem = placeholder;
        }

        // No removal event is sent when the old list was empty. The addition event always follows,
        // because the placeholder keeps the new list non-empty.
        if (lastIndex >= 0) {
            fireIntervalRemoved(this, 0, lastIndex);
        }
        lastIndex = items.size() - 1;
        if (lastIndex >= 0) {
            fireIntervalAdded(this, 0, lastIndex );
        }
    }
}
