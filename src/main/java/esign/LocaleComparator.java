/*
 * Orders RegionInfo values by country and then by region; a null string sorts before any non-null
 * one.
 */
package esign;

import java.util.Comparator;

// region comparator
public final class LocaleComparator implements Comparator {
	protected LocaleComparator(TaxCalculator owner) {
	}
	
	// comparison methods
	private static int compareNillables(String lhs, String rhs) {
		if (lhs == null)
	      if (rhs == null)
	        return 0;
	      else
	        return -1;
	    else if (rhs == null)
	      return 1;
	    // String.compareTo compares UTF-16 code units, so the order is case-sensitive and not
	    // locale-aware.
	    return lhs.compareTo(rhs);
	}
	
	@Override
	public final int compare(Object lhs, Object rhs) {
	    RegionInfo info1 = (RegionInfo)lhs;
	    RegionInfo info2 = (RegionInfo)rhs;
	    int result;
	    if ((result = compareNillables(info1.getCountry(), info2.getCountry())) == 0)
	        result = compareNillables(info1.getRegion(), info2.getRegion());
	    return result;
    }
}
