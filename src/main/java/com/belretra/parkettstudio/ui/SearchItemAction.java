/*
 * Menu action that passes the gallery tree's selected path and the search field's current text to
 * gallery.searchItem, which performs the search.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

final class SearchItemAction extends AbstractMenuAction {
	private Gallery gallery;

	SearchItemAction(Gallery gallery) {
		super("Gallery.SearchItemAction");
		this.gallery=gallery;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		TreePath path=gallery.tree.getSelectionPath();
		String pattern=gallery.searchField.getText();
		gallery.searchItem(path,pattern);
	}
}
