package com.belretra.parkettstudio.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Helper class which gets notified
 * when a user made a selection in
 * the combo box of the query panel
 *
 */
public final class QueryNodeSelectionListener implements ActionListener {

	private AccessoryProductItemSelection queryPanel;

	protected QueryNodeSelectionListener(AccessoryProductItemSelection queryPanel) {
		this.queryPanel = queryPanel;
	}

	/**
	 * With no selection the combo box returns null, and that null is passed on as the query node.
	 */
	public final void actionPerformed(ActionEvent e) {
		// selectedObj set by JComboBox, cast to ProjectTreeNode
		ProjectTreeNode selectedObj = (ProjectTreeNode) queryPanel.comboBox.getSelectedItem();
		queryPanel.setQueryNode(selectedObj);
	}

}
