package esign;

import java.math.BigDecimal;

/**
 * Represents one line item in the quote
 * 
 */
public class QuoteLine {

	/**
	 * -1 marks a line with no id. Money fields start null, sortOrder at 0 and optional as false.
	 */
	public QuoteLine() {
		id = -1;
	}

	/**
	 * Param constructor
	 * 
	 * @param id
	 * @param itemKey
	 * @param name
	 * @param amount
	 * @param unit
	 * @param unitPrice
	 * @param currency
	 * @param lineTotal
	 * @param tax
	 * @param taxCode
	 */
	public QuoteLine(int id, String itemKey, String name, BigDecimal amount,
			String unit, BigDecimal unitPrice, String currency,
			BigDecimal lineTotal, BigDecimal tax, String taxCode) {
		// sortOrder and optional are not taken here; they stay 0 and false.
		this.id = id;
		this.itemKey = itemKey;
		this.name = name;
		// Values are stored as given, including null. getTotal treats a null amount or unit price as
		// missing.
		this.amount = amount;
		this.unit = unit;
		this.unitPrice = unitPrice;
		this.currency = currency;
		this.lineTotal = lineTotal;
		this.tax = tax;
		this.taxCode = taxCode;
	}

	/**
	 * @return the id
	 */
	public final int getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public final void setId(int id) {
		this.id = id;
	}

	/**
	 * @return the item key
	 */
	public final String getItemKey() {
		return itemKey;
	}

	/**
	 * @param itemKey
	 *            the item key to set
	 */
	public final void setItemKey(String itemKey) {
		this.itemKey = itemKey;
	}

	/**
	 * @return the name
	 */
	public final String getName() {
		return name;
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public final void setName(String name) {
		this.name = name;
	}

	/**
	 * @return the amount
	 */
	public final BigDecimal getAmount() {
		return amount;
	}

	/**
	 * @param amount
	 *            the amount to set
	 */
	public final void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	/**
	 * @return the currency
	 */
	public final String getCurrency() {
		return currency;
	}

	/**
	 * @param currency
	 *            the currency to set
	 */
	public final void setCurrency(String currency) {
		this.currency = currency;
	}

	/**
	 * @return the unit
	 */
	public final String getUnit() {
		return unit;
	}

	/**
	 * @param unit
	 *            the unit to set
	 */
	public final void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * @return the unit price
	 */
	public final BigDecimal getUnitPrice() {
		return unitPrice;
	}

	/**
	 * @param unitPrice
	 *            the unit price to set
	 */
	public final void setUnitPrice(BigDecimal unitPrice) {
		this.unitPrice = unitPrice;
	}

	/**
	 * Amount multiplied by the unit price
	 * 
	 * @return
	 */
	public final BigDecimal getTotal() {
		// Tax is not applied. Example: amount 2.50 × unit price 3 gives 7.50, with
		// scale 2.
		if ((unitPrice != null) && (amount != null))
			return amount.multiply(unitPrice);
		// Zero with scale 0 when either value is null.
		return new BigDecimal(0);
	}

	/**
	 * @return the line total
	 */
	public final BigDecimal getLineTotal() {
		return lineTotal;
	}

	/**
	 * @param lineTotal
	 *            the line total to set
	 */
	public final void setLineTotal(BigDecimal lineTotal) {
		this.lineTotal = lineTotal;
	}

	/**
	 * @return the tax code
	 */
	public final String getTaxCode() {
		return taxCode;
	}

	/**
	 * @param taxCode
	 *            the tax code to set
	 */
	public final void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	/**
	 * @return the tax
	 */
	public final BigDecimal getTax() {
		return tax;
	}

	/**
	 * @param tax
	 *            the tax to set
	 */
	public final void setTax(BigDecimal tax) {
		this.tax = tax;
	}

	/**
	 * @return the sortOrder
	 */
	public final int getSortOrder() {
		return sortOrder;
	}

	/**
	 * @param sortOrder
	 *            the sortOrder to set
	 */
	public final void setSortOrder(int sortOrder) {
		this.sortOrder = sortOrder;
	}

	/**
	 * True if this quote line is optional
	 * 
	 * @return
	 */
	public final boolean isOptional() {
		return optional;
	}

	/**
	 * Set whether this quote line is optional
	 * 
	 * @param optional
	 */
	public final void setOptional(boolean optional) {
		this.optional = optional;
	}

	/**
	 * Copies all properties of this quote line into the specified line
	 * 
	 * @param target
	 */
	public final void copyTo(QuoteLine target) {
		// The copy shares the same String and BigDecimal instances, which are immutable.
		target.id = this.id;
		target.itemKey = this.itemKey;
		target.name = this.name;
		target.amount = this.amount;
		target.unit = this.unit;
		target.unitPrice = this.unitPrice;
		target.currency = this.currency;
		target.lineTotal = this.lineTotal;
		target.taxCode = this.taxCode;
		target.tax = this.tax;
		target.sortOrder = this.sortOrder;
		target.optional = this.optional;
	}

	private int id;
	private String itemKey;
	private String name;
	private BigDecimal amount;
	private String unit;
	private BigDecimal unitPrice;
	private String currency;
	private BigDecimal lineTotal;
	private BigDecimal tax;
	private String taxCode;
	private int sortOrder;
	private boolean optional;

}
