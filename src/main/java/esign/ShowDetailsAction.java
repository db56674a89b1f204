/*
 * Context-menu action for the selected cell of the quote table. It selects that invoice's
 * customer, sales representative or building project in the matching panel, then switches the
 * tabbed pane to that panel's tab.
 */
package esign;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;

public final class ShowDetailsAction extends AbstractMenuAction {

	private QuoteManagerDialog owner;

	public ShowDetailsAction(QuoteManagerDialog owner) {
		super();

		this.owner = owner;
		putValue(NAME, ApplicationConfig.getLocalizedString("QuoteManagerDialog.contextmenu.itemDetails"));
		id = "QuoteManagerDialog.ShowDetailsAction";

		putValue(SMALL_ICON, QuoteManagerDialog.loadGrayIcon("media/actions/empty16.gif"));
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		int selectedRow = this.owner.quoteTable.getSelectedRow();
		int selectedColumn = this.owner.quoteTable.getSelectedColumn();

		// JTable reports -1 when no row or column is selected, so the action then does nothing.
		if (selectedRow == -1 || selectedColumn == -1) {
			// Do nothing.
		} else {
			Invoice invoice = (Invoice) this.owner.tableModel.getElementAt(selectedRow);

			String tabTitle = null;

			// Only columns 1 to 3 set a tab title; any other column leaves it null, so the tab
			// stays as it is.
			switch (selectedColumn) {
			case 1:
				// When the reference is missing, -1 is passed to selectItemById in place of an id.
				this.owner.customerPanel.selectItemById(invoice.getCustomer() != null
						? invoice.getCustomer().getId()
						: -1);
				tabTitle = this.owner.customerTabTitle;
				break;
			case 2:
				this.owner.salesRepPanel.selectItemById(invoice.getSalesRepresentative() != null
						? invoice.getSalesRepresentative().getId()
						: -1);
				tabTitle = this.owner.salesRepTabTitle;
				break;
			case 3:
				this.owner.buildingProjectPanel.selectItemById(invoice.getBuildingProject() != null
						? invoice.getBuildingProject().getId()
						: -1);
				tabTitle = this.owner.buildingProjectTabTitle;
				break;
			}

			// Go to selected tab with items details.
			if (tabTitle != null) {
				// The loop does not stop at the first match, so if two tabs share the title the
				// last of them is selected.
				for (int i = 0; i < this.owner.tabbedPane.getTabCount(); i++) {
					if (this.owner.tabbedPane.getTitleAt(i).equals(tabTitle)) {
						this.owner.tabbedPane.setSelectedIndex(i);
					}
				}
			}
		}
	}

}
