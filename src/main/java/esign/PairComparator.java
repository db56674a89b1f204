package esign;

import java.util.Comparator;

public final class PairComparator implements Comparator {
    @Override
    public final int compare(Object arg0, Object arg1) {
        int result;
		// Orders by primary key, using the secondary key only on ties. Non-Customer arguments fail
		// the cast.
		if ((result = ((Customer) arg0).getPrimaryKey().compareTo(((Customer) arg1).getPrimaryKey())) == 0)
			  result = ((Customer) arg0).getSecondaryKey().compareTo(((Customer) arg1).getSecondaryKey());
		  return result;
    }
}
