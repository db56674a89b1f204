/*
 * Opens an entry dialog chosen by the panel's type code and adds the result to the panel's
 * matching source unless the dialog was canceled. It then reloads the panel's items, refreshes
 * quotes when the data context is a QuoteManagerDialog, and updates the buttons.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

/**
 * Action to add a representative, customer or order.
 *
 */
final class DialogAction extends AbstractAction {

	private MasterDetailPanel spec;

	public DialogAction(MasterDetailPanel panel, String name, ImageIcon icon, String tooltipText) {
		super(name, icon);
		this.spec = panel;
		this.putValue(SHORT_DESCRIPTION,tooltipText);
	}
	
	public final void actionPerformed(ActionEvent event) {
		// Type codes are 1 for sales representative, 3 for customer and 2 for order. Any other
		// code throws before anything is reloaded.
		if(spec.type == 1) {
			SalesRepresentativeDialog dialog = new SalesRepresentativeDialog(spec.dataContext);
			dialog.open();
			// A canceled dialog adds nothing, but the reload, quote refresh and button update
			// still run.
			if(!dialog.hasBeenCanceled()) {
				spec.itemSource.addSalesRepresentative(dialog.collectRepresentative());
			}
			dialog.dispose();
		} else if(spec.type == 3) {
			CustomerDialog customerDialog = new CustomerDialog(spec.dataContext, spec.dataProvider);
			customerDialog.open();
			if(!customerDialog.hasBeenCanceled()) {
				spec.customerSource.addCustomer(customerDialog.buildCustomer());
			}
			customerDialog.dispose();
		} else if(spec.type == 2) {
			BuildingProjectDialog orderDialog = new BuildingProjectDialog(spec.dataContext, spec.dataProvider);
			orderDialog.open();
			if(!orderDialog.hasBeenCanceled()) {
				spec.orderSource.insert(orderDialog.buildBuilding()); 
			}
			orderDialog.dispose();
		} else {
			throw new IllegalArgumentException("DAO type not known!");
		}

		// reload
		spec.reloadItems();
		
		// update quote manager
		try {
			((QuoteManagerDialog)spec.dataContext).refreshQuotes();
		} catch(ClassCastException cce) {}

		// update buttons
		spec.updateButtons();
	}
}
