/*
 * A Glazed Lists matcher that accepts invoices whose sales representative, building project or
 * customer id, picked by type 1, 2 or 3, is in the value set. A null candidate never matches, and
 * a set holding NO_VALUE matches every other candidate.
 */
package esign;

import ca.odell.glazedlists.matchers.Matcher;

import java.util.HashSet;
import java.util.Set;

public final class ValueMatcher implements Matcher {

	private Set values = new HashSet(); 
	
	private int type;
	public static int NO_VALUE = -1;
	
	
	public ValueMatcher(int value, int type) {
		values.add(new Integer(value));
		this.type = type;
	}
	
	public final boolean matches(Object candidate) {
		if (candidate == null)
			return false;
		// NO_VALUE is -1, so new ValueMatcher(-1, t) accepts all non-null candidates without
		// reading an id, whatever t is.
		if (values.isEmpty() || values.contains(NO_VALUE))
			return true;
		
		int value;
		Invoice quote = (Invoice) candidate;
		
		if (type == 1) {
			value = quote.getSalesRepresentativeId();
		} else if (type == 2) {
			try {
				value = quote.getBuildingProjectId();
			} catch (NullPointerException e) {
				// A NullPointerException while reading the project id counts as no match.
				return false;
			}
		} else if (type == 3) {
			value = quote.getCustomerId();
		} else {
			// type must be 1 (sales representative), 2 (building project) or 3 (customer).
			throw new IllegalStateException("Type not known!");
		}		
		
		return values.contains(new Integer(value));
	}	
	
}
