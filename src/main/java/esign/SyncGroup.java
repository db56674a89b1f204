package esign;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Mirrors a selection made in one PatternView onto every other registered context, mapping each
 * part by its model through that context's properties map.
 */
public final class SyncGroup implements SelectionListener {

	private List items = new ArrayList();

	private boolean updating = false;

	private int index = 0;

	public final void addSynchronizer(PatternView item) {
		item.addSelectionListener(this);
		items.add(item);
	}

	@Override
	public final void selectionChanged(ComponentChangeEvent e) {
		// Setting a selection below fires this listener again; the flag stops that echo.
		if (updating)
			return;

		final PatternView component = (PatternView) e.getSource();
		final Selection selection = e.getItem();

		updating = true;

		// synchronize the selection in all attached elements
		for (int i = 0, n = items.size(); i < n; ++i) {
			if (items.get(i) == component)
				continue;
			PatternView syncItem = (PatternView) items.get(i);
			Selection s = selection;
			PatternView h = syncItem;
			List l = new ArrayList();
			EditPart selectedPart;
			for (Iterator it = s.iterator(); it.hasNext();) {
				Object o;
				selectedPart = (EditPart) it.next();
				Map properties = h.getProperties();
				// Parts whose model has no counterpart in this context are dropped.
				o = properties.get(selectedPart.getModel());
				
				EditPart p = null;
				if (o != null) {
					p = (EditPart) o;							
				}
				selectedPart = p;
				
				if (selectedPart != null) {
					l.add(selectedPart);
				}
			}
			h.setSelection(new Selection(l));
			if (l.size() > 0) {
				// The last mapped part becomes the selected item; an empty mapping leaves an empty
				// selection.
				h.selectItem((EditPart) l.get(l.size() - 1));
			}
		}
		updating = false;
	}

}
