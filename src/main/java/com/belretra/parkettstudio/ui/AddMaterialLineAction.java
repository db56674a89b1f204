package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;

/**
 * Lets the user choose material products of the catalogue and adds them as lines at the selected
 * line of the quote.
 */
public final class AddMaterialLineAction extends AbstractMenuAction {
	private QuoteCreator owner;

	public AddMaterialLineAction(QuoteCreator manager) {
		super("QuoteCreator.AddMaterialLineAction");
		this.owner = manager;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		if (owner.quoteTable.getSelectedRow() == -1) {
			return;
		}
		ProductItemSelectionDialog addItemSelectionDialog =
				new ProductItemSelectionDialog(owner.client.getFrame(),
						owner,
						owner.client.getCatalog(),
						true);
		addItemSelectionDialog.setTitle(ApplicationConfig.getLocalizedString("QuoteCreator.AddMaterialLineAction.text"));
		addItemSelectionDialog.open();
	}
}
