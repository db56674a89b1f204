/*
 * Swing list model backed by a replaceable list; setList reports the swap as removal of all old
 * rows followed by addition of all new ones.
 */
package esign;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

public final class SharedEntryListModel extends AbstractListModel {

	private List entries = new ArrayList();

	public final void setList(List newentries) {

		int last;
		// For example, 3 old entries fire removal of rows 0 to 2; an empty list fires nothing,
		// because last is -1.
		if ((last = entries.size() - 1) >= 0) {
			fireIntervalRemoved(this, 0, last);
		}

		// The reference is stored without copying, so later changes to the list are not announced.
		entries = newentries;

		if ((last = entries.size() - 1) >= 0) {
			fireIntervalAdded(this, 0, last);
		}
	}

	@Override
	public final int getSize() {
		return entries.size();
	}

	@Override
	public final Object getElementAt(int index) {
		return entries.get(index);
	}
}
