/*
 * Holds one customer record as plain fields: an int id and fifteen strings, all stored without
 * checks, either filled at once by the full constructor or left at their defaults by the empty
 * one.
 */
package esign;

/**
 * A customer of the quote database (table CUSTOMER): name, company, address and contact data.
 */
public class Customer
{
    /**
     * The id is the only field with a setter, so it alone can change after construction; the class
     * gives no way to change the fifteen strings later.
     */
    private int id;
    private String externalId;
    private String title;
    private String firstName;
    private String lastName;
    private String company;
    private String street;
    private String postalCode;
    private String city;
    private String state;
    private String country;
    private String phone;
    private String fax;
    private String mobile;
    private String email;
    private String memo;

    /**
     * This leaves id at 0 and every string null, and the strings stay null for the object's
     * lifetime.
     */
    public Customer()
    {
    }

    /**
     * Each argument is stored as given in parameter order, with no trimming or validation. Since
     * all fifteen trailing parameters are Strings, swapping two of them, such as phone and fax,
     * still compiles and silently stores them in the wrong fields.
     */
    public Customer(int id, String externalId, String title, String firstName, String lastName, String company, String street, String postalCode, String city, String state, String country, String phone, String fax, String mobile, String email, String memo)
    {
        this.id = id;
        this.externalId = externalId;
        this.title = title;
        this.firstName = firstName;
        this.lastName = lastName;
        this.company = company;
        this.street = street;
        this.postalCode = postalCode;
        this.city = city;
        this.state = state;
        this.country = country;
        this.phone = phone;
        this.fax = fax;
        this.mobile = mobile;
        this.email = email;
        this.memo = memo;
    }

    public final int getId()
    {
        return id;
    }

    /**
     * Any int is accepted here, including 0 or a negative value.
     */
    public final void setId(int id)
    {
        this.id = id;
    }

    public final String getExternalId()
    {
        return externalId;
    }

    public final String getTitle()
    {
        return title;
    }

    public final String getFirstName()
    {
        return firstName;
    }

    public final String getLastName()
    {
        return lastName;
    }

    public final String getCompany()
    {
        return company;
    }

    public final String getStreet()
    {
        return street;
    }

    public final String getPostalCode()
    {
        return postalCode;
    }

    public final String getCity()
    {
        return city;
    }

    public final String getState()
    {
        return state;
    }

    public final String getCountry()
    {
        return country;
    }

    public final String getPhone()
    {
        return phone;
    }

    public final String getFax()
    {
        return fax;
    }

    public final String getMobile()
    {
        return mobile;
    }

    public final String getEmail()
    {
        return email;
    }

    public final String getMemo()
    {
        return memo;
    }

}
