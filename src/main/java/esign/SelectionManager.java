package esign;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

/**
 * Manages the selected items of a {@link PatternView}. The last item of the
 * managed list is the primary selection (state 2), all other selected items
 * get state 1 and deselected items state 0. Independently of the selection,
 * a single item can be marked active.
 */
public final class SelectionManager {

    /**
     * The active item is kept apart from the selection list and is null when none is active.
     */
    private EditPart selectedItem;
	private Runnable changeListener;

	private List items;

	private PatternView host;

	protected SelectionManager() {}

	/**
	 * Creates a new SelectionManager.
	 * @return  the SelectionManager
	 */
	public static SelectionManager create() {
		return new SelectionManager();
	}

	/**
     * Adds the given item to the selection as its primary item. If it is
     * already selected, it is moved to the end of the selection.
     * @param item  the item to select
     */
	public final void select(EditPart item) {
		// The host is refreshed with null only when the item differs from the active item.
		if (item != selectedItem)  {
		  host.refreshItem(null);
		}
		// The old primary is demoted before the new one is added. The guard keeps get(size - 1)
		// from running on an empty list.
		if (!items.isEmpty()) {
			EditPart oldItem = (EditPart) items.get(items.size() - 1);
			oldItem.setSelectionState(1);
		}
		// Removing the item first keeps it in the list only once, even if it was already selected,
		// and puts it last as the primary.
		items.remove(item);
		items.add(item);
		item.setSelectionState(2);
      fireChanged();
	}

   /**
    * Deselects the given item.
    * @param item  the item to deselect
    */
	public final void deselect(EditPart item) {
		// Whichever item is now last is set to state 2. If the removed item was not the primary,
		// this rewrites the same state.
		item.setSelectionState(0);
		items.remove(item);
		if (!items.isEmpty()) {
			EditPart oldItem = (EditPart) items.get(items.size() - 1);
			oldItem.setSelectionState(2);
		}
      fireChanged();
	}

   /**
    * init must have run first, because the listener is null until then.
    */
   private void fireChanged() {
      changeListener.run();
	}

	/**
     * Returns the current selection. If nothing is selected, the selected
     * item of the host is returned instead, if there is one.
     * @return  the selection
     */
	public final Selection getSelection () {
		// The host's own selected item is used only while the managed list is empty.
		if (items.isEmpty() && host.getSelectedItem() != null) {
			return new Selection(host.getSelectedItem());
		}
		return new Selection(items);
	}

	/**
     * internal initialization of this SelectionManager.
     * @param host  the host where this SelectionManager runs for
     * @param items  the list (to be managed) of selected items
     * @param changeListener  the listener that gets notified on changes to the
     *        managed selection
     */
	public final void init(PatternView host, List items, Runnable changeListener) {
		// The list is kept as given and changed in place by select, deselect and setSelection.
		this.host = host;
		this.items = items;
		this.changeListener = changeListener;
	}

	/**
     * Sets the active item. The previously active item is properly
     * updated.
     * @param focused  the new active item or <code>null</code>
     */
	public final void setActive(EditPart focused) {
		// Setting the same item again returns without calling setFocus.
		if (selectedItem == focused) {
			return;
		}
		if (selectedItem != null) {
			selectedItem.setFocus(false);
		}
		selectedItem = focused;
		if (selectedItem != null) {
			selectedItem.setFocus(true);
		}
	}

	/**
     * Sets the selection to the passed new selection. The last element becomes
     * the primary selection. Elements that become deselected are properly updated.
     * @param selection the new Selection.
     */
	public final void setSelection(Selection selection) {
		// Only null fails this test. A null selection is ignored and no listener is notified.
		if (!(selection instanceof Selection)) {
			return;
		}
		List newItems = ((Selection) selection).asList();
		Collection newSet = new HashSet(newItems);
		// Replacing the selection also clears the active item.
		setActive(null);
		// Only items that leave the selection are reset to 0 here. Items that stay get 1 or 2
		// below.
		for (int i = 0; i < items.size(); i++) {
			EditPart elt = (EditPart) items.get(i);
			if (!newSet.contains(elt)) {
				elt.setSelectionState(0);
			}
		}
		items.clear();
		if (!newItems.isEmpty()) {
			// The loop ends at the last element, which becomes the primary. The isEmpty guard is
			// needed because next() on an empty iterator throws.
			for (Iterator iter = newItems.iterator();;) {
				EditPart elt = (EditPart) iter.next();
				items.add(elt);
				if (iter.hasNext()) {
					elt.setSelectionState(1);
				} else {
					elt.setSelectionState(2);
					break;
				}
			}
		}
		// The listener is notified even when the new selection is empty.
		fireChanged();
	}

}
