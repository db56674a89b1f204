/*
 * Builds the combo box entries from a Glazed Lists invoice list. setSourceList stores the list,
 * and rebuildItems puts the all-items entry first, then the first invoice for each id of the
 * chosen kind. An empty list instead disables the box and shows only the no-data entry.
 */
package esign;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.FilterList;
import ca.odell.glazedlists.swing.EventComboBoxModel;

import com.belretra.util.ApplicationConfig;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JComboBox;

/**
 * Lists one invoice per distinct sales representative (type 1), building project (type 2) or
 * customer (type 3), after an all-items entry.
 */
public final class FilterComboBox extends JComboBox {
	private String noDataText;
	private String allItemsText;
	private EventList filteredItems;
	private EventList sourceList;
	private EventComboBoxModel comboModel;
	private int type;
	
	public FilterComboBox(int type, String allItemsItem) {
		super();
		noDataText = ApplicationConfig.getLocalizedString("FilterComboBox.item.noDataAvaliable");
		allItemsText = ApplicationConfig.getLocalizedString("FilterComboBox.item.allItems");
		filteredItems = new BasicEventList();
		this.type = type;
		allItemsText = allItemsItem;
		comboModel = new EventComboBoxModel(filteredItems);
		setModel(comboModel);
		setRenderer(new ListItemRenderer(this.type));
	}
	
	public final void rebuildItems() {
		List pushedIds;
		int sourceId;
		// Ids already shown. contains scans the whole list, so a rebuild takes time quadratic in
		// the number of invoices.
		pushedIds = new ArrayList();
		filteredItems.clear();
		// No all-items entry is added on this path, so a null or empty source leaves the box empty
		// and disabled.
		if (sourceList == null || sourceList.size() == 0) {
			setEnabled(false);
			return;
		}
		filteredItems.add(allItemsText);
		for (int i = 0; i < sourceList.size(); i++) {
			if (type == 1) {
				// Example: invoices with representative ids 7, 7, 9 give the all-items entry, the
				// first invoice and the third.
				sourceId = ((Invoice) sourceList.get(i)).getSalesRepresentative().getId();
				if (pushedIds.contains(Integer.valueOf(sourceId)))
					continue;
				filteredItems.add(sourceList.get(i));
				pushedIds.add(Integer.valueOf(sourceId));
				continue;
			}
			if (type == 3) {
				sourceId = ((Invoice) sourceList.get(i)).getCustomer().getId();
				if (pushedIds.contains(Integer.valueOf(sourceId)))
					continue;
				filteredItems.add(sourceList.get(i));
				pushedIds.add(Integer.valueOf(sourceId));
				continue;
			}
			Invoice invoice;
			// Invoices without a building project are skipped, and a type other than 1, 2 or 3
			// adds no invoice at all.
			if (type == 2 && (invoice = (Invoice) sourceList.get(i))
					.getBuildingProject() != null) {
				sourceId = invoice.getBuildingProject().getId();
				if (pushedIds.contains(Integer.valueOf(sourceId)))
					continue;
				filteredItems.add(sourceList.get(i));
				pushedIds.add(Integer.valueOf(sourceId));
			}
		}
		setEnabled(true);
	}
	
	public final void setSourceList(FilterList list) {
		sourceList = list;
		// size is called on the list before anything else, so a null list throws here.
		if (sourceList.size() != 0) {
			setEnabled(true);
			rebuildItems();
		}
		else {
			setEnabled(false);
			filteredItems.clear();
			filteredItems.add(noDataText);
		}
		// Selects the first entry when nothing is selected; any exception from setSelectedIndex is
		// swallowed.
		if (getSelectedIndex() == -1)
			try {
				setSelectedIndex(0);
			}
			catch (Exception e) {
				;
			}
	}
	
	public final void setSelectedValue(Object item) {
		comboModel.setSelectedItem(item);
	}
}
