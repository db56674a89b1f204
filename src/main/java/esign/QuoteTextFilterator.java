/*
 * Supplies the search strings for one Invoice to a Glazed Lists text filter, so typing matches any
 * of them. It adds the formatted date, the sales representative's title, description and help, the
 * customer's title, names and company, the building project name, the formatted total, the notes
 * and the code. Every field except the date is skipped when it or its containing object is null,
 * so the list holds only values that are present.
 */
package esign;

import ca.odell.glazedlists.TextFilterator;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.util.List;

public final class QuoteTextFilterator implements TextFilterator
{

  /**
   * DateFormat object
   */
  private DateFormat dateFormat = DateFormat.getDateInstance();
  
  /**
   * Formats the total; it is set by the constructor and used without a null check.
   */
  private DecimalFormat numberFormat;

  /**
   * Main constructor.
   */
  public QuoteTextFilterator(final DecimalFormat numberFormat)
  {
    super();
    this.numberFormat = numberFormat;
  }

  /**
   * {@inheritDoc}
   */
  public final void getFilterStrings(final List baseList, final Object element)
  {
    // element must be an Invoice; any other type fails with ClassCastException.
    Invoice transData = (Invoice) element;

    // add creation date
    baseList.add(dateFormat.format(transData.getDate()));

    // add sales representative data
    ItemInfo addressInfo = transData.getSalesRepresentative();
    if (addressInfo != null)
    {
      if (addressInfo.getTitle() != null)
      {
        baseList.add(addressInfo.getTitle());
      }
      if (addressInfo.getDescription() != null)
      {
        baseList.add(addressInfo.getDescription());
      }
      if (addressInfo.getHelp() != null)
      {
        baseList.add(addressInfo.getHelp());
      }
    }

    // add customer data
    Customer privateInfo = transData.getCustomer();
    if (privateInfo != null)
    {
      if (privateInfo.getTitle() != null)
      {
        baseList.add(privateInfo.getTitle());
      }
      if (privateInfo.getFirstName() != null)
      {
        baseList.add(privateInfo.getFirstName());
      }
      if (privateInfo.getLastName() != null)
      {
        baseList.add(privateInfo.getLastName());
      }
      if (privateInfo.getCompany() != null)
      {
        baseList.add(privateInfo.getCompany());
      }
    }

    // add customer data
    AddressInfo project = transData.getBuildingProject();
    if (project != null)
    {
      if (project.getName() != null)
      {
        baseList.add(project.getName());
      }
    }

    // add total
    if (transData.getTotal() != null)
    {
      // The total is added as formatted text, so a filter matches it in that number format rather
      // than as a raw value.
      baseList.add(numberFormat.format(transData.getTotal()));
    }

    // add notes
    if (transData.getNotes() != null)
    {
      baseList.add(transData.getNotes());
    }

    // add code
    if (transData.getCode() != null)
    {
      baseList.add(transData.getCode());
    }
  }
}
