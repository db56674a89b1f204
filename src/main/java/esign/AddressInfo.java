package esign;

/**
 * This class stores company and customer address information.
 *
 */
public class AddressInfo
{
    /** The ID. */
    private int id;

    /** The external ID. */
    private String externalId;

    /** The company name. */
    private String name;

    /** The ZIP code. */
    private String postalCode;

    /** the state. */
    private String state;

    /** The street line of the address. */
    private String street;

    /** The city. */
    private String city;

    /** The country name. */
    private String country;

    /** The memo. */
    private String memo;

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
     * @param externalId
     *            the external ID
     * @param name
     *            the name
     * @param streetLine
     *            the street line
     * @param zipCode
     *            the ZIP code
     * @param city
     *            the city
     * @param nState
     *            the state
     * @param country
     *            the country name
     * @param memo
     *            the memo
     */
    public AddressInfo(int nId,
            String externalId,
            String name,
            String streetLine,
            String zipCode,
            String city,
            String nState,
            String country,
            String memo)
    {
        // The parameter order differs from the field order.
        this.id = nId;
        this.externalId = externalId;
        this.name = name;
        this.street = streetLine;
        this.postalCode = zipCode;
        this.city = city;
        this.state = nState;
        this.country = country;
        this.memo = memo;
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
     * Returns the city.
     * @return String city
     */
    public final String getCity()
    {
        return city;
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
     * Returns the memo.
     * @return String memo
     */
    public final String getMemo()
    {
        return memo;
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
     * Returns the postalCode.
     * @return String postalCode
     */
    public final String getPostalCode()
    {
        return postalCode;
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
     * Returns the street.
     * @return String street
     */
    public final String getStreet()
    {
        return street;
    }

    /**
     * Returns the external ID.
     * @return String externalId
     */
    public final String getExternalId()
    {
        return externalId;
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
