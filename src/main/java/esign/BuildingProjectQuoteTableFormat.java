/*
 * Supplies the three columns of a Glazed Lists table of quotes: creation date, customer name and
 * sales representative name. Headers are read as localized strings from ApplicationConfig, and
 * each cell is read on demand by casting the row object to Invoice.
 */
package esign;

import ca.odell.glazedlists.gui.TableFormat;

import com.belretra.util.ApplicationConfig;

final class BuildingProjectQuoteTableFormat implements TableFormat
{
	public final int getColumnCount() {
		return 3;
	}

	public final String getColumnName(int columnIndex)
	{
		// Valid indexes are 0 to 2; any other index, negatives included, throws
		// IllegalArgumentException.
		if(columnIndex==0)
		{
			return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.creationdate"); //$NON-NLS-1$
		}
		else
		if(columnIndex==1)
		{
			return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.nameofcustomer"); //$NON-NLS-1$
		}
		else
		if(columnIndex==2)
		{
			return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.nameofsalesrepresentative"); //$NON-NLS-1$
		}
		else
			throw new IllegalArgumentException("Column index out of bounds! ("+columnIndex+">"+getColumnCount()+")"); //$NON-NLS-1$
	}

	/**
	 * baseObject must be a Quote. Names are shown as "last, first", so getCustomer() and
	 * getSalesRepresentative() must not return null.
	 */
	public final Object getColumnValue(Object baseObject, int column)
	{
		// The date object is returned as stored, while the two name columns are built as new
		// strings on every call.
		if(column==0)
		{
			return ((Invoice)baseObject).getDate();
		}
		else
		if(column==1)
		{
			return (((Invoice)baseObject).getCustomer().getLastName()+", "+((Invoice)baseObject).getCustomer().getFirstName());
		}
		else
		if(column==2)
		{
			// For the sales representative the getHelp() value comes first and the
			// getDescription() value second.
			return (((Invoice)baseObject).getSalesRepresentative().getHelp()+", "+((Invoice)baseObject).getSalesRepresentative().getDescription());
		}
		else
			throw new IllegalArgumentException("Column index out of bounds! ("+column+">"+getColumnCount()+")"); //$NON-NLS-1$
	}
}
