/*
 * Describes a five-column table of Invoice quotes: creation date, customer, sales representative,
 * building project and price. Column headers are localized strings looked up by key, and each cell
 * value is read from the invoice of its row.
 */
package esign;

import ca.odell.glazedlists.gui.TableFormat;

import com.belretra.util.ApplicationConfig;

public final class QuoteManagerTableFormat implements TableFormat
{
    /**
     * Returns the count of columns.
     */
    public final int getColumnCount()
    {
        return(5);
    }

    /**
     * Returns the names of the columns.
     */
    public final String getColumnName(int column)
    {

        String columnName = null;

        // Any column outside 0 to 4 falls through and yields a null name.
        switch (column)
        {
            case 0 : columnName = ApplicationConfig.getLocalizedString(
            	"QuoteManagerDialog.table.quote.colname.creationdate"); 
            	break;
            case 1 : columnName = ApplicationConfig.getLocalizedString(
            	"QuoteManagerDialog.table.quote.colname.nameofcustomer"); 
            	break;
            case 2 : columnName = ApplicationConfig.getLocalizedString(
            	"QuoteManagerDialog.table.quote.colname.nameofsalesrepresentative"); 
            	break;
            case 3 : columnName = ApplicationConfig.getLocalizedString(
            	"QuoteManagerDialog.table.quote.colname.nameofbuildingProject"); 
            	break;
            case 4 : columnName = ApplicationConfig.getLocalizedString(
            	"QuoteManagerDialog.table.quote.colname.price"); 
            	break;
        }

        return columnName; 

    }

    /**
     * Returns the values of the columns.
     */
    public final Object getColumnValue(Object baseObject, int column)
    {
		
		// baseObject must be an Invoice, or the cast throws ClassCastException.
		Invoice currentQuote = (Invoice)baseObject;
		
		Object columnValue = null;
	
		switch (column)
		{
			case 0 : 
				columnValue = currentQuote.getDate(); 
				break;
			// Example: first name "A" and last name "B" give the cell "A, B".
			case 1 : 
				// Customer and sales representative must not be null here. Only building project and
				// total are checked.
				columnValue = currentQuote.getCustomer().getFirstName() 
								+ ", " + currentQuote.getCustomer().getLastName();
				break;
			// Joins the representative's description and help text with ", ".
			case 2 : 
				columnValue = currentQuote.getSalesRepresentative().getDescription() 
								+ ", " + currentQuote.getSalesRepresentative().getHelp();
				break;
			case 3 : 
				// A missing building project or total leaves the cell null, as does an unknown
				// column.
				if (currentQuote.getBuildingProject() != null) {
					columnValue = currentQuote.getBuildingProject().getName();
				}
				break;
			case 4 : 
				if (currentQuote.getTotal() != null) {
					columnValue = currentQuote.getTotal();
				}
				break;
		}

        return columnValue;
    }

}
