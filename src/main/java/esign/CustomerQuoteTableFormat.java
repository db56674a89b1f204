/*
 * Supplies a three-column table layout for Invoice rows: localized header names for creation date,
 * sales representative and building project, and the matching cell value read from each Invoice.
 * Both lookups accept only column indexes 0, 1 and 2 and throw IllegalArgumentException for any
 * other index.
 */
package esign;

import ca.odell.glazedlists.gui.TableFormat;

import com.belretra.util.ApplicationConfig;

final class CustomerQuoteTableFormat implements TableFormat
{

  /**
   * {@inheritDoc}
   */
  public final int getColumnCount()
  {
    return 3;
  }

  /**
   * {@inheritDoc}
   */
  public final String getColumnName(final int column)
  {
    if (column == 0)
    {
      return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.creationdate");
    }
    else if (column == 1)
    {
      return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.nameofsalesrepresentative");
    }
    else if (column == 2)
    {
      return ApplicationConfig.getLocalizedString("QuoteManagerDialog.table.quote.colname.nameofbuildingProject");
    }
    else
    {
      // The message puts the bad index before the column count, so column 5 gives "(5>3)".
      throw new IllegalArgumentException("Column index out of bounds! ("
                                         + column + ">" + getColumnCount() + ")");
    }
  }

  /**
   * {@inheritDoc}
   */
  public final Object getColumnValue(final Object baseObject, final int column)
  {
    // baseObject must be an Invoice; any other type fails here with ClassCastException.
    Invoice invoice = (Invoice) baseObject;
    if (column == 0)
    {
      return invoice.getDate();
    }
    else if (column == 1)
    {
      // The sales representative's help and description are joined with ", ".
      return invoice.getSalesRepresentative().getHelp() +
          ", " + invoice.getSalesRepresentative().getDescription();
    }
    else if (column == 2)
    {
      // When there is no building project, the name call throws NullPointerException, which is
      // caught so the cell shows an empty string instead of failing the table.
      try
      {
        return invoice.getBuildingProject().getName();
      }
      catch (NullPointerException ne)
      {
        return "";
      }
    }
    else
    {
      throw new IllegalArgumentException("Column index out of bounds! ("
                                         + column + ">" + getColumnCount() + ")");
    }
  }

}
