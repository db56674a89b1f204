package esign;

/**
 * A tax category (for example reduced or standard rate) that taxes are linked to by key.
 */
public class TaxCategory
{
    private String key;
    private String name;
    private boolean isDefault;

    public TaxCategory()
    {
    }

    public final String getKey()
    {
        return key;
    }

    public final void setKey(String key)
    {
        this.key = key;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final boolean isDefault()
    {
        return isDefault;
    }

    public final void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }

}
