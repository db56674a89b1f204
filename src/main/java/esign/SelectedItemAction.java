/*
 * Edits the item selected in a master-detail panel's list: opens the dialog matching the item's
 * type, writes the result back through the matching source unless the dialog was cancelled, then
 * reloads the list, refreshes quotes when the data context is a QuoteManagerDialog, and updates
 * the buttons.
 */
package esign;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;

final class SelectedItemAction extends AbstractAction
{
   private MasterDetailPanel owner;

   public SelectedItemAction(MasterDetailPanel panel, String text, ImageIcon imageIcon, String shortDescription)
   {
      super(text, imageIcon);
      owner = panel;
      putValue(SHORT_DESCRIPTION, shortDescription);
   }

   @Override
   public final void actionPerformed(ActionEvent evt)
   {
      // A null selection matches no branch and reaches the exception below.
      if (owner.masterList.getSelectedValue() instanceof ItemInfo)
      {
         ItemInfo sr = (ItemInfo) owner.masterList.getSelectedValue();
         SalesRepresentativeDialog dialog = new SalesRepresentativeDialog(owner.dataContext, sr);
         dialog.open();

         if (!dialog.hasBeenCanceled())
         {
            owner.itemSource.updateSalesRepresentative(dialog.collectRepresentative());
         }
      }
      else if (owner.masterList.getSelectedValue() instanceof Customer)
      {
         Customer c = (Customer) owner.masterList.getSelectedValue();
         CustomerDialog dialog = new CustomerDialog(owner.dataContext, owner.dataProvider, c);
         dialog.open();

         if (!dialog.hasBeenCanceled())
         {
            owner.customerSource.updateCustomer(dialog.buildCustomer());
         }
      }
      else if (owner.masterList.getSelectedValue() instanceof AddressInfo)
      {
         AddressInfo s = (AddressInfo) owner.masterList.getSelectedValue();
         BuildingProjectDialog dialog = new BuildingProjectDialog(owner.dataContext, owner.dataProvider, s);
         dialog.open();

         if (!dialog.hasBeenCanceled())
         {
            owner.orderSource.update(dialog.buildBuilding());
         }
      }
      else
      {
         throw new IllegalArgumentException("DAO type not known!");
      }

      // Reload and refresh run even when the dialog was cancelled.
      owner.reloadItems();
      // A data context of another type makes the cast fail; that exception is swallowed so only
      // the quote refresh is skipped.
      try
      {
         QuoteManagerDialog q = (QuoteManagerDialog) owner.dataContext;
         q.refreshQuotes();
      }
      catch (ClassCastException e)
      {
      }
      owner.updateButtons();
   }
}
