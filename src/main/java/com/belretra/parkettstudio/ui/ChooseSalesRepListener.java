package com.belretra.parkettstudio.ui;

import esign.ItemInfo;
import esign.QuoteObjectSelectorDialog;
import esign.ReportBuilder;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Chooses an item with a selector dialog.
 */
public final class ChooseSalesRepListener implements ActionListener {
    
    /** The parent dialog. */
    private QuoteCreator owner;
    
    /** Creates a new instance of ChooseSalesRepListener.
     */    
    protected ChooseSalesRepListener(QuoteCreator owner) {
        this.owner = owner;
    }
    
    /**
     * Pops up the item selector and stores the chosen item in the owner.
     * @param event The event that occurred
     **/
    @Override
    public final void actionPerformed(ActionEvent event) {
        final QuoteObjectSelectorDialog selector
            = new QuoteObjectSelectorDialog(
                  owner.client.getMainFrame(), owner.client.getQuoteDatabase(), 
                      1
              );
        // The current sales rep is preselected.
        selector.selectObject(owner.salesRep);
        selector.open();
        // Cancelling leaves salesRep unchanged.
        if (!selector.hasBeenCanceled()) {
            owner.salesRep = (ItemInfo) selector.getSelectedObject();
            // An accepted null selection clears salesRep but leaves the label's previous text.
            if (owner.salesRep != null) {
                owner.salesRepAction.setText(
                    ReportBuilder.formatFullName(owner.salesRep));
            }
        }
    }

}
