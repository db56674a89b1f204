/*
 * List model that swaps in a whole new backing list at once, telling listeners that all old rows
 * were removed and then all new rows added.
 */
package com.belretra.parkettstudio.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public final class EntryListModel extends AbstractListModel {

	private List entries;

	public EntryListModel() {
		this.entries = new ArrayList();
	}

	public final void setList(List list) {
		// No event fires for an empty side; e.g. replacing 3 entries with 5 fires removed 0-2,
		// then added 0-4.
		int index = this.entries.size() - 1;
		if(index >= 0) {
			fireIntervalRemoved(this, 0, index);
		}
		this.entries = list;
		index = this.entries.size() - 1;
		if(index >= 0) {
			fireIntervalAdded(this, 0, index);
		}
	}

	@Override
	public final int getSize() {
		return this.entries.size();
	}

	@Override
	public final Object getElementAt(int index) {
		return this.entries.get(index);
	}
}
