/*
 * A menu action that has the pattern selection panel search for the search field's text below the
 * tree path currently selected.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

final class SearchAction extends AbstractMenuAction {
	private PatternSelectionPanel panel;
	SearchAction(PatternSelectionPanel panel) {
		super("PatternSelection.SearchPatternDefinitionAction");
		this.panel = panel;
	}
	public final void actionPerformed(ActionEvent evt) {
		PatternSelectionPanel root = panel;
		// The selection path is null when nothing in the tree is selected, and it is passed on
		// unchanged.
		TreePath parentNode = panel.patternTree.getSelectionPath();
		String text = panel.searchField.getText();
		root.searchPattern(parentNode, text);
	}
}
