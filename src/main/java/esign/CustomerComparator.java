/*
 * Orders AddressInfo objects by the natural string order of their names.
 */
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
            AddressInfo customer1 = (AddressInfo)obj;
            AddressInfo customer2 = (AddressInfo)obj1;
            return customer1.getName().compareTo(customer2.getName());
        }
        catch(ClassCastException classcastexception)
        {
            // If either argument is not an AddressInfo, the result is -1 whatever the argument
            // order.
            return -1;
        }
    }
}
