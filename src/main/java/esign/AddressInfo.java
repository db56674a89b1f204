package esign;

/**
 * This class stores company and customer address information.
 *
 */
public class AddressInfo
{
    /** The ID. */
    private int id;

    /** The city. */
    private String city;

    /** The company name. */
    private String name;

    /** The street line of the address. */
    private String street;

    /** the state. */
    private String state;

    /** the line of the address. */
    private String addressLine;

    /** The ZIP code. */
    private String postalCode;

    /** The country name. */
    private String country;

    /** The phone number of the customer. */
    private String phone;

    /**
     * Default constructor.
     */
    public AddressInfo()
    {
    }

    /**
     * Constructor with all values.
     *
     * @param nId
     *            AddressInfo ID
     * @param city
     *            the city
     * @param name
     *            the name
     * @param nameLine
     *            the name line
     * @param streetLine
     *            the street line
     * @param zipCode
     *            the ZIP code
     * @param nState
     *            the state
     * @param country
     *            the country name
     * @param phone
     *            the phone number
     */
    public AddressInfo(int nId,
            String city,
            String name,
            String nameLine,
            String streetLine,
            String zipCode,
            String nState,
            String country,
            String phone)
    {
        // The parameter order differs from the field order. The third and fourth values are name
        // and addressLine, then street, postal code, state, country and phone.
        this.id = nId;
        this.city = city;
        this.name = name;
        this.addressLine = nameLine;
        this.street = streetLine;
        this.postalCode = zipCode;
        this.state = nState;
        this.country = country;
        this.phone = phone;
    }

    /**
     * Returns the DB ID.
     * @return int id
     */
    public final int getId()
    {
        // Objects made with the default constructor have id 0 and null strings, since no setters
        // exist for them.
        return id;
    }

    /**
     * Returns the postalCode.
     * @return String postalCode
     */
    public final String getPostalCode()
    {
        return postalCode;
    }

    /**
     * Returns the country.
     * @return String country
     */
    public final String getCountry()
    {
        return country;
    }

    /**
     * Returns the phone.
     * @return String phone
     */
    public final String getPhone()
    {
        return phone;
    }

    /**
     * Returns the name.
     * @return String name
     */
    public final String getName()
    {
        return name;
    }

    /**
     * Returns the street.
     * @return String street
     */
    public final String getStreet()
    {
        return street;
    }

    /**
     * Returns the state.
     * @return String state
     */
    public final String getState()
    {
        return state;
    }

    /**
     * Returns the addressLine.
     * @return String addressLine
     */
    public final String getAddressLine()
    {
        return addressLine;
    }

    /**
     * Returns the city.
     * @return String city
     */
    public final String getCity()
    {
        return city;
    }

    /**
     * @param id
     *            The id to set.
     */
    public final void setId(int id)
    {
        // The id is the only value that can change after construction.
        this.id = id;
    }
}
