/*
 * A pricing rule that adjusts a BigDecimal amount when any of its pattern conditions matches a
 * code and price item. The numeric type picks the adjustment, the constructor's value is its
 * operand, and setResult marks the rule active for matchesIfActive.
 */
package esign;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;

public final class TotalRule {

	private int type;
	private BigDecimal value;
	private ArrayList children;
	private int result;
	private boolean matched = false;
	private boolean resultSet = false;
	private String title;
	
	public TotalRule(int type, double value) {
		this.type = type;
		// new BigDecimal(double) keeps the double's exact binary value, so 0.1 becomes a long
		// decimal rather than 0.1.
		this.value = new BigDecimal(value);
		children = new ArrayList();
	}
	
	public final void addCondition(PatternMatcher i) {
		children.add(i);
	}
	
	public final BigDecimal compute(String code, PriceItem pi, BigDecimal value) {
		// The first matching condition decides; with no conditions or no match, the input amount
		// comes back unchanged.
		for (Iterator it = children.iterator();it.hasNext();) {
			final PatternMatcher i = (PatternMatcher) it.next();
			if (i.matches(code, pi)) {
				// Type 2 adds the rule value, types 1 and 4 replace the amount with it, type 3
				// applies a percentage, and 0 or any other type returns the amount unchanged.
				switch (type) {
					case 2:
						return value.add(this.value);
					case 1:
						return this.value;
					case 4:
						return this.value;
					case 3:
						 // This is a percentage markup: a rule value of 10 gives (100 + 10) / 100
						 // = 1.10, so 50 becomes 55.00; the factor is rounded half up to 2
						 // decimals first.
						 value = value.multiply(new BigDecimal(100).add(this.value).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP));
						return value;
					case 0:
						return value;
					default:
						return value;
				}
			}
		}
		return value;
	}

	public final void setResult(int res, boolean overwritecondition) {
		resultSet = true;
		result = res;
		matched = false;
	}

	public final int getResult() {
		return result;	
	}

	public final boolean matchesTotal(String code, PriceItem pi) {
		// Only type 4 rules can match as totals.
		if (type == 4) {
			return matchesAny(code, pi);
		} else {
			return false;
		}
	}
	
	public final boolean matchesIfActive(String code, PriceItem pi) {
		// Stays false until setResult has been called once.
		if (resultSet) {
			return matchesAny(code, pi);
		} else {
			return false;
		}
	}
	
	
	private boolean matchesAny(String code, PriceItem pi) {
		for (Iterator it = children.iterator();it.hasNext();) {
			final PatternMatcher i = (PatternMatcher) it.next();
			if (i.matches(code, pi)) {
				return true;
			}
		}
		return false;
	}

	public final boolean isMatched() {
		return matched;
	}
	
	public final void setTitle(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	@Override
	public final String toString() {
		
		final StringBuffer sb = new StringBuffer("|- ");
		
		sb.append(getClass().getSimpleName());
		sb.append(" (type: ");
		sb.append(Integer.toString(type));
		sb.append(", value: ");
		sb.append(value.toString());
		sb.append(")");
		
		for (Iterator it = children.iterator(); it.hasNext();) {
			final PatternMatcher pm = (PatternMatcher) it.next();
			sb.append("\n");
			sb.append(pm);
		}
		
		
		return sb.toString();
	}
	
}
