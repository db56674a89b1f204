/*
 * Swing action that deletes the value selected in the panel's master list after a yes/no dialog.
 * It branches on the selected value's type, ItemInfo, Customer or AddressInfo, and each branch
 * builds the same kind of localized prompt: the record's display name, plus, when the detail table
 * has rows, a type-specific note and the number of affected quotes. A Yes answer hands the record
 * to the matching source on the panel. Either answer is followed by reloading the master items,
 * refreshing the quotes of the owning dialog and updating the buttons.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Deletes the record selected in the master list after the user
 * confirmed it.
 */
final class DeleteMasterRecordAction extends AbstractAction {

  /**
   * Shared panel whose master list, detail table, sources and data context every call reads; set
   * once in the constructor.
   */
  private MasterDetailPanel panel;
	
  public DeleteMasterRecordAction
          (MasterDetailPanel panel, String actionText, ImageIcon actionIcon, String actionTip) {

		super(actionText, actionIcon);
    this.panel = panel;
		// The tip text becomes the action's tooltip via SHORT_DESCRIPTION.
		putValue(Action.SHORT_DESCRIPTION, actionTip);
   
	}

  @Override
  public final void actionPerformed(ActionEvent evt) {
        
    // A null or other-typed selection fails all three checks and ends in the
    // IllegalArgumentException below, before any reload.
    if (panel.masterList.getSelectedValue() instanceof ItemInfo) {
       ItemInfo itemInfo = (ItemInfo) panel.masterList.getSelectedValue();
       // Refers to this same action; parent.panel is the panel field.
       DeleteMasterRecordAction parent = DeleteMasterRecordAction.this;
       int deleteOption;

       // The detail table's row count stands for the quotes tied to this record and picks the
       // wording: 0 gives an empty report, 1 the singular line, and 3 the plural template
       // formatted with 3.
       int quoteCount = parent.panel.detailTable.getRowCount();
       String impactReport;
       if (quoteCount <= 0) {
          impactReport = "";
       } else if (quoteCount == 1) {
          impactReport = ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.salesRepresentative") + "\n"
                  + ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.affectedQuotes.singular");
       } else {
          impactReport = ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.salesRepresentative") + "\n"
                  + MessageFormat.format
                  (ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.affectedQuotes.plural"), quoteCount);
       }

       Object[] confirmMsgArgs = new Object[1];
       // Fills placeholder {0} of the confirm template with description and help text joined by a
       // space.
       confirmMsgArgs[0] = itemInfo.getDescription() + " " + itemInfo.getHelp();
       String confirmMsg = MessageFormat.format
               (ApplicationConfig.getLocalizedString("MasterDetailPanel.delete.confirm"), confirmMsgArgs)
               + "\n" + impactReport;

       // The dialog is parented to the panel's data context, which must be a QuoteManagerDialog
       // for the refresh after the branches.
       deleteOption = JOptionPane.showConfirmDialog
          (parent.panel.dataContext, confirmMsg,
          ApplicationConfig.getLocalizedString("MasterDetailPanel.delete.title"),
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

       // Closing the dialog or choosing No deletes nothing.
       if (deleteOption == JOptionPane.YES_OPTION) {
          parent.panel.itemSource.deleteSalesRepresentative(itemInfo);
       }

    } else if (panel.masterList.getSelectedValue() instanceof Customer) {

       Customer customer = (Customer) panel.masterList.getSelectedValue();
       DeleteMasterRecordAction parent = DeleteMasterRecordAction.this;
       int deleteOption;

       int quoteCount = parent.panel.detailTable.getRowCount();
       String impactReport;
       if (quoteCount <= 0) {
          impactReport = "";
       } else if (quoteCount == 1) {
          // Same layout as the ItemInfo branch, with the customer note as the first line.
          impactReport = ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.customer") + "\n"
                  + ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.affectedQuotes.singular");
       } else {
          impactReport = ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.customer") + "\n"
                  + MessageFormat.format
                  (ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.affectedQuotes.plural"), quoteCount);
       }

       Object[] confirmMsgArgs = new Object[1];
       // A customer is named by first and last name.
       confirmMsgArgs[0] = customer.getFirstName() + " " + customer.getLastName();
       String confirmMsg = MessageFormat.format
               (ApplicationConfig.getLocalizedString("MasterDetailPanel.delete.confirm"), confirmMsgArgs)
               + "\n" + impactReport;

       deleteOption = JOptionPane.showConfirmDialog
          (parent.panel.dataContext, confirmMsg,
          ApplicationConfig.getLocalizedString("MasterDetailPanel.delete.title"),
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

       if (deleteOption == JOptionPane.YES_OPTION) {
          parent.panel.customerSource.deleteCustomer(customer);
       }

    } else if (panel.masterList.getSelectedValue() instanceof AddressInfo) {
      AddressInfo address = (AddressInfo) panel.masterList.getSelectedValue();
       DeleteMasterRecordAction parent = DeleteMasterRecordAction.this;
       int deleteOption;

       int quoteCount = parent.panel.detailTable.getRowCount();
       String impactReport;
       if (quoteCount <= 0) {
          impactReport = "";
       } else if (quoteCount == 1) {
          // The building-project note heads the report for addresses.
          impactReport = ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.buildingProject") + "\n"
                  + ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.affectedQuotes.singular");
       } else {
          impactReport = ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.buildingProject") + "\n"
                  + MessageFormat.format
                  (ApplicationConfig.getLocalizedString
                  ("MasterDetailPanel.delete.info.affectedQuotes.plural"), quoteCount);
       }

       Object[] confirmMsgArgs = new Object[1];
       // An address is named by getName alone.
       confirmMsgArgs[0] = address.getName();
       String confirmMsg = MessageFormat.format
               (ApplicationConfig.getLocalizedString("MasterDetailPanel.delete.confirm"), confirmMsgArgs)
               + "\n" + impactReport;

       deleteOption = JOptionPane.showConfirmDialog
          (parent.panel.dataContext, confirmMsg,
          ApplicationConfig.getLocalizedString("MasterDetailPanel.delete.title"),
          JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);

       if (deleteOption == JOptionPane.YES_OPTION) {
          parent.panel.orderSource.delete(address);
       }

    } else {
      throw new IllegalArgumentException("DAO type not known!");
    }

    // Runs whether or not the user confirmed, so the list, quotes and buttons are refreshed after
    // every handled selection.
    panel.reloadItems();
    ((QuoteManagerDialog) panel.dataContext).refreshQuotes();
    panel.updateButtons();
  }
}
