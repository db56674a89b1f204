/*
 * Sorts Invoice objects newest date first. A null date throws NullPointerException, and any other
 * argument type throws ClassCastException.
 */
package esign;

import java.util.Comparator;
import java.util.Date;

public final class DateComparator implements Comparator {
	@Override
	public final int compare(Object paramObject1, Object paramObject2) {
		Invoice localInvoceNode1 = (Invoice) paramObject1;
		Invoice localInvoceNode2 = (Invoice) paramObject2;

		Date localDate1 = localInvoceNode1.getDate();
		Date localDate2 = localInvoceNode2.getDate();
		return localDate2.compareTo(localDate1);
	}
}
