package esign;

import java.util.Comparator;

public final class CustomerComparator
    implements Comparator
{

    public CustomerComparator()
    {
    }

    public final int compare(Object obj, Object obj1)
    {
        try
        {
            AddressRecord customer1 = (AddressRecord)obj;
            AddressRecord customer2 = (AddressRecord)obj1;
            // Names compare case-sensitively by String.compareTo.
            return customer1.getName().compareTo(customer2.getName());
        }
        catch(ClassCastException classcastexception)
        {
            // Any argument that is not an AddressRecord makes this return -1.
            return -1;
        }
    }
}
