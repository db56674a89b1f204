/*
 * Holds an invoice's header data, its sections and stored subtotal and total amounts. The amounts
 * are plain fields set by callers; getTotalByFlags computes sums from the sections' lines
 * separately and never updates them. The id getters delegate to the linked customer, building
 * project and sales representative.
 */
package esign;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class Invoice 
{
    private String id;
    private Customer customer;
    private AddressInfo buildingProject;
    private ItemInfo salesRepresentative;
    private Date date;
    /**
     * Starts empty in both constructors; getSections returns this same list, so changes made
     * through it act on the invoice directly.
     */
    private List sections = new ArrayList();
    private BigDecimal subtotal;
    private BigDecimal total;
    private String notes;
    private String code;
    private String title;
    private String description;

    /**
     * Leaves every field null except sections.
     */
    public Invoice()
    {
       this.id = null;
    }

    /**
     * Takes no sections; they are added afterwards with addSection or addSectionAt. Objects and
     * the date are stored as passed.
     */
    public Invoice(String id, AddressInfo buildingProject, Customer customer, ItemInfo salesRepresentative,
       Date date, String title, String description, BigDecimal subtotal, BigDecimal total, String notes, String code)
    {
       this.id = id;
       this.buildingProject = buildingProject;
       this.customer = customer;
       this.salesRepresentative = salesRepresentative;
       this.date = date;
       this.subtotal = subtotal;
       this.total = total;
       this.title = title;
       this.description = description;
       this.notes = notes;
       this.code = code;
    }
    
    public final String getId()
    {
       return id;
    }
    
    public final void setId(String id)
    {
       this.id = id;
    }

    public final Customer getCustomer()
    {
        return customer;
    }

    public final void setCustomer(Customer customer)
    {
       this.customer = customer;
    }
    
    /**
     * Throws NullPointerException while customer is unset. The building project and sales
     * representative id getters behave the same way.
     */
    public final int getCustomerId()
    {
        return customer.getId();
    }

    public final AddressInfo getBuildingProject()
    {
       return buildingProject;
    }
    
    public final void setBuildingProject(AddressInfo buildingProject)
    {
       this.buildingProject = buildingProject;
    }
    
    public final int getBuildingProjectId()
    {
        return buildingProject.getId();
    }
    
    public final ItemInfo getSalesRepresentative()
    {
        return salesRepresentative;
    }
    
    public final void setSalesRepresentative(ItemInfo salesRepresentative)
    {
       this.salesRepresentative = salesRepresentative;
    }
    
    public final int getSalesRepresentativeId()
    {
        return salesRepresentative.getId();
    }
    
    public final Date getDate()
    {
        return date;
    }
    
    public final void setDate(Date newDate)
    {
        this.date = newDate;
    }
    
    public final List getSections()
    {
        return sections;
    }
    
    public final void addSection(Section section)
    {
        sections.add(section);
    }

    /**
     * index must lie between 0 and the section count or ArrayList throws
     * IndexOutOfBoundsException; later sections shift up one place.
     */
    public final void addSectionAt(int index, Section section)
    {
       sections.add(index, section);
    }

    /**
     * Removes the first section equal to the argument and does nothing if none is.
     */
    public final void removeSection(Section section)
    {
       sections.remove(section);
    }
    
    /**
     * Bit 1 adds the line totals (net) and bit 8 the line taxes, so 9 gives the gross total. Any value from 1 to
     * 9 passes the check, so 2 or 4 return zero. Null line totals are skipped, and with no
     * sections the result is zero.
     */
    public final BigDecimal getTotalByFlags(int totalType)
    {
        // BigDecimal is immutable, so each add result is assigned back to t.
        BigDecimal t = new BigDecimal(0);
        
        if ((totalType < 1 || totalType > (1 | 8)))
        {
            throw new IllegalArgumentException("total type is invalid");
        }
        
        Section section;
        QuoteLine entry;
        
        // Every line is cast to QuoteLine, so a line of another type throws ClassCastException.
        for (Iterator sectionIt = sections.iterator(); sectionIt.hasNext();)
        {
            section = (Section) sectionIt.next();
            for (Iterator entryIt = section.getLines().iterator(); entryIt.hasNext();)
            {
                entry = (QuoteLine) entryIt.next();
                // Both bits are checked for every line, so flag 9 adds each line's net and tax in
                // one pass. Example: lines of 100 with tax 19 and 50 with no tax give 150 for 1,
                // 19 for 8 and 169 for 9.
                if ((totalType & 1) != 0)
                {
                    if (entry.getLineTotal() != null)
                    {
                        t = t.add(entry.getLineTotal());
                    }
                }

                if ((totalType & 8) != 0)
                {
                    if (entry.getTax() != null)
                    {
                        t = t.add(entry.getTax());
                    }
                }
            }
        }
        
        return t;
    }
    
    /**
     * Returns the stored value, not a sum; getTotalByFlags with 1 computes the net from the lines.
     */
    public final BigDecimal getSubtotal()
    {
        return subtotal;
    }
    
    public final void setSubtotal(BigDecimal subTotal)
    {
        this.subtotal = subTotal;
    }
    
    /**
     * Stored as set; not checked against subtotal or the lines.
     */
    public final BigDecimal getTotal()
    {
        return total;
    }
   
    public final void setTotal(BigDecimal total)
    {
       this.total = total;
    }
    
    public final String getNotes()
    {
        return notes;
    }
    
    public final void setNotes(String notes)
    {
       this.notes = notes;
    }
    
    public final String getCode()
    {
        return code;
    }
    
    public final void setCode(String code)
    {
        this.code = code;
    }

    public final String getTitle()
    {
        return title;
    }

    public final void setTitle(String title)
    {
       this.title = title;
    }

    public final String getDescription()
    {
        return description;
    }

    public final void setDescription(String description)
    {
       this.description = description;
    }
}
