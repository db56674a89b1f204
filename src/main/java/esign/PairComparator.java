/*
 * Orders Customer objects by last name, then by first name when last names tie; arguments of any
 * other type cause a ClassCastException.
 */
package esign;

import java.util.Comparator;

public final class PairComparator implements Comparator {
    @Override
    public final int compare(Object arg0, Object arg1) {
        int result;
		if ((result = ((Customer) arg0).getLastName().compareTo(((Customer) arg1).getLastName())) == 0)
			  result = ((Customer) arg0).getFirstName().compareTo(((Customer) arg1).getFirstName());
		  return result;
    }
}
