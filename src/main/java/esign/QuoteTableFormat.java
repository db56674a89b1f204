/*
 * Glazed Lists TableFormat that shows Invoice objects as three columns: creation date, customer
 * name and building project name, with headers taken from ApplicationConfig.getLocalizedString.
 * Any index outside 0 to 2, negative ones included, throws IllegalArgumentException.
 */
package esign;

import ca.odell.glazedlists.gui.TableFormat;

import com.belretra.util.ApplicationConfig;

final class QuoteTableFormat implements TableFormat
{
    // from TableFormat

    @Override
    public final int getColumnCount()
    {
        return 3;
    }

    @Override
    public final String getColumnName(final int col)
    {
        if (col == 0)
        {
            return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.creationdate");
        }
        else if (col == 1)
        {
            return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.nameofcustomer");
        }
        else if (col == 2)
        {
            return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.nameofbuildingProject");
        }
        else
        {
            // The message puts the index before the count; for example, column 5 gives "(5>3)".
            throw new IllegalArgumentException("Column index out of bounds! (" + col + ">" + getColumnCount() + ")");
        }
    }

    @Override
    public final Object getColumnValue(final Object obj, final int column)
    {
        // Rows must be Invoice objects; anything else throws ClassCastException.
        final Invoice quote = (Invoice) obj;
        if (column == 0)
        {
            return quote.getDate();
        }
        else if (column == 1)
        {
            // Shown as "Last, First", both taken from getCustomer().
            return quote.getCustomer().getLastName() + ", " + quote.getCustomer().getFirstName();
        }
        else if (column == 2)
        {
            try
            {
                // Any NullPointerException on this chain, for example when getBuildingProject
                // returns null, shows as an empty cell.
                return quote.getBuildingProject().getName();
            }
            catch (NullPointerException ex)
            {
                return "";
            }
        }
        else
        {
            throw new IllegalArgumentException("Column index out of bounds! (" + column + ">" + getColumnCount() + ")");
        }
    }
}
