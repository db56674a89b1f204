/*
 * Holds an editable value entry with text, type, hint, symbol, unit and a BigDecimal value. The
 * unit is reported as the item's code and the value as its base price.
 */
package esign;

import java.math.BigDecimal;

public class ValueItem extends QuoteItemData implements Editable {

	protected String text = "";
	protected String type = "";
	protected String unit;
	protected BigDecimal value = ValueItem.ZERO;
	protected String hint = "";
	protected char symbol = '1';
	
	public ValueItem() {
		this("");
	}
	public ValueItem(final String unit) {
		// The argument names the owner Identifier and does not set the unit field, so getCode
		// returns null until setUnit is called.
		owner = new Identifier(unit);
	}
	public final void setText(final String value) {
		text = value;
	}
	public final void setType(final String value) {
		type = value;
	}
	@Override
	public final String getCode() {
		return unit;
	}
	public final void setUnit(final String value) {
		unit = value;
	}
	@Override
	public final BigDecimal getBasePrice() {
		return value;
	}
	public final void setValue(final BigDecimal value) {
		this.value = value;
	}
	public final void setHint(final String value) {
		hint = value;
	}
	public final void setSymbol(final char value) {
		symbol = value;
	}
}
