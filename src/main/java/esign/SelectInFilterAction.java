/*
 * Context-menu action for the quote table. It reads the selected cell and, depending on its
 * column, sets the dialog's customer, sales representative or building project filter to that
 * quote's value.
 */
package esign;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;

import javax.swing.Action;

public final class SelectInFilterAction
    extends AbstractMenuAction {

  private QuoteManagerDialog dialog;

  public SelectInFilterAction(QuoteManagerDialog dialog) {
    super();

    this.dialog = dialog;

    String prefix = "QuoteManagerDialog.contextmenu.";

    putValue(Action.NAME,ApplicationConfig.getLocalizedString(prefix + "itemToFilter"));
    id = "QuoteManagerDialog.SelectInFilterAction";

    putValue(Action.SMALL_ICON, dialog.loadGrayIcon("/media/actions/" + "empty16.gif"));
  }

  @Override
  public final void actionPerformed(ActionEvent e) {
    int rowIndex = dialog.quoteTable.getSelectedRow();
    int columnIndex = dialog.quoteTable.getSelectedColumn();

    // If no row or no column is selected, the action ends without change.
    if (rowIndex == -1 || columnIndex == -1) {
      return;
    }

    Invoice quote = (Invoice) dialog.tableModel.getElementAt(rowIndex);

    // Only columns 1, 2 and 3 map to filters; any other column, such as 0, does nothing.
    switch (columnIndex) {
      case (1):
        dialog.customerFilter.setSelectedValue(quote.getCustomer());
        break;
      case (2):
        dialog.salesRepFilter.setSelectedValue(quote.getSalesRepresentative());
        break;
      case (3):
        dialog.buildingProjectFilter.setSelectedValue(quote.getBuildingProject());
        break;
      default:
        break;
    }
  }


}
