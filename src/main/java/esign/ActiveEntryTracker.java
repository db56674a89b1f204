/*
 * Palette container that keeps an active entry pointing at a visible child and reports each
 * recomputation as an "Active Entry" property event. Adding at an index and removing a child both
 * recompute the active entry; the add without an index only registers the listener. acceptsType
 * admits only the PaletteTool.TITLE id before deferring to the superclass.
 */
package esign;

import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

public final class ActiveEntryTracker extends ItemTypeInfo {

	private PaletteEntry activeEntry;

	public ActiveEntryTracker() {
		super(null, null, null, "$PaletteStack");
	}

	@Override
	public final boolean acceptsType(Object id) {
		boolean pass;

		// id must be non-null, because equals is called on it.
		if (!id.equals(PaletteTool.TITLE)) {
			pass = false;
		} else {
			pass = super.acceptsType(id);
		}

		return pass;
	}

	@Override
	public final void add(int index, PaletteEntry child) {
		super.add(index, child);
		updateActiveEntry();
	}

	// keeps the active entry pointing at a visible child, or null
	private void updateActiveEntry() {

		// The old value is passed with the event; PropertyChangeSupport sends nothing when old and
		// new are equal and non-null.
		PaletteEntry old = activeEntry;

		if (!getChildren().contains(activeEntry)) {
			activeEntry = null;
		}

		if (activeEntry == null && getChildren().size() > 0) {
			activeEntry = (PaletteEntry) getChildren().get(0);
		}

		// Picks the first visible child; for example, children [hidden, visible] end on the
		// second, and all hidden leave null.
		if (activeEntry != null && !activeEntry.isVisible()) {
			for (Iterator it = getChildren().iterator(); it.hasNext();) {
				PaletteEntry entry = (PaletteEntry) it.next();
				if (entry.isVisible()) {
					activeEntry = entry;
					break;
				} else {
					activeEntry = null;
				}
			}
		}
		support.firePropertyChange("Active Entry", old, activeEntry);
	}

	@Override
	public final void remove(PaletteEntry child) {
		super.remove(child);
		updateActiveEntry();
		// Listener removal happens after the active entry has moved away from the child.
		updateListeners(Collections.singletonList(child), false);
	}

	@Override
	public final void add(PaletteEntry child) {
		super.add(child);
		updateListeners(Collections.singletonList(child), true);
	}

	private void updateListeners(Collection entries, boolean add) {
		for (Iterator it = entries.iterator(); it.hasNext();) {
			PaletteEntry entry = (PaletteEntry) it.next();
			if (add) {
				entry.addPropertyChangeListener(null);
			} else {
				entry.removePropertyChangeListener(null);
			}
		}
	}
}
