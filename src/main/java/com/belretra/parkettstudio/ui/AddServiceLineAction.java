package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;

/**
 * An action for adding a service line to the quote.
 */
public final class AddServiceLineAction extends AbstractMenuAction {
	private QuoteCreator owner;

	/**
	 * Creates a new instance of this class.
	 *
	 * @param manager the owner of this action
	 */
	public AddServiceLineAction(QuoteCreator manager) {
		super("QuoteCreator.AddServiceLineAction");
		this.owner = manager;
	}

	// *** AbstractMenuAction methods ***

	/**
	 * {@inheritDoc}
	 *
	 * Opens a selection dialog for adding a new item, if a row
	 * of the quote table is selected.
	 */
	@Override
	public final void actionPerformed(ActionEvent event) {
		int lastSelectedRow;
		lastSelectedRow = owner.quoteTable.getSelectedRow();
		// With no row selected, no dialog opens; the row index is not used for anything else here.
		if (lastSelectedRow == -1) {
			return;
		}

		ProductItemSelectionDialog addItemSelectionDialog =
				new ProductItemSelectionDialog(owner.client.getFrame(),
						owner,
						owner.client.getCatalog(),
						false);
		addItemSelectionDialog.setTitle(ApplicationConfig.getLocalizedString("QuoteCreator.AddServiceLineAction.text"));
		addItemSelectionDialog.open();
	}
}
