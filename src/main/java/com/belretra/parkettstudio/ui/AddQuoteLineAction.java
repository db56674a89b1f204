/*
 * Adds a placeholder line to the owner's quote table when the menu action fires. The line gets a
 * unit price of 1, the unit "stk", a localized default name and an amount of 0, and is handed with
 * the table model and the selected row to the owner's insertItem.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.util.ApplicationConfig;

import esign.QuoteLine;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

public final class AddQuoteLineAction extends AbstractMenuAction
{
    private QuoteCreator owner;

	public AddQuoteLineAction(QuoteCreator owner)
	{
		super( "QuoteCreator.AddQuoteLineAction" );
        this.owner = owner;
	}

    public final void actionPerformed( final ActionEvent e)
    {
        ProjectTreeTableModel model = ( ProjectTreeTableModel ) this.owner.quoteTable.getModel();
        int selectedRow = this.owner.quoteTable.getSelectedRow();
        // JTable reports -1 when no row is selected, and in that case nothing is inserted.
        if ( selectedRow != -1 )
        {
            QuoteLine line = new QuoteLine();
            line.setUnitPrice( new BigDecimal( 1 ) );
            line.setUnit( "stk" );
            line.setName( ApplicationConfig.getLocalizedString( "QuoteCreator.AddQuoteLineAction.defaultName" ) );
            line.setAmount( new BigDecimal( 0 ) );
            // The line total is copied from the line's own getTotal only after the other fields
            // have been set.
            line.setLineTotal( line.getTotal() );
            this.owner.insertItem( model, selectedRow, line );
        }
    }
    
}
