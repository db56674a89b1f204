/*
 * Holds two BigDecimal amounts, min and max, both starting at zero, whose sum is the line's total,
 * and an int kind that it only stores.
 */
package esign;

import java.math.BigDecimal;

/**
 * A quote line priced from a measured amount (min + max).
 */
public class PricedLine extends QuoteLine {

	private BigDecimal min = new BigDecimal(0);
	private BigDecimal max = new BigDecimal(0);
	private int kind;
	
	protected PricedLine() {
	}

	public final void setMin(BigDecimal min) {
		this.min = min;
	}

	public final void setMax(BigDecimal max) {
		this.max = max;
	}

	public final BigDecimal getMin() {
		return min;
	}

	public final BigDecimal getMax() {
		return max;
	}
	
	/**
	 * BigDecimal.add keeps the scale, so min 2.5 and max 1.25 give 3.75.
	 */
	public final BigDecimal getSum() {
		return min.add(max);
	}

	public final int getKind() {
		return kind;
	}

	public final void setKind(int i) {
		kind = i;
	}
}
