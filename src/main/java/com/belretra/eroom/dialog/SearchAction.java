package com.belretra.eroom.dialog;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

/**
 * Searches the accessories for the words in the search field and shows the matches under the
 * search results entry.
 */
class SearchAction extends AbstractMenuAction {
	private AccessoryDialog dialog;

	SearchAction(AccessoryDialog dialog) {
		super("AccessoryDialog.SearchAction");
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e) {
		AccessorySelection selection = dialog.selection;
		List results = selection.executeSearchQuery(selection.searchField.getText());
		dialog.searchResultsCategory.setUserObject(results != null ? results : new ArrayList());
		selection.getComboBoxModel().setSelectedItem(dialog.searchResultsCategory);
		selection.setQueryNode(dialog.searchResultsCategory);
	}
}
