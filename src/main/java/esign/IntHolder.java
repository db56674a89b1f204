package esign;

/**
 * <code>IntHolder</code> is a mutable <code>int</code> wrapper.
 * 
 *
 */
public final class IntHolder {
	
	/**
	 * A public field, so holders can update the value in place.
	 */
	public int value;

	/**
	 * Constructs a new <code>IntHolder</code>
	 * 
	 * @param value
	 *            the value
	 */
	public IntHolder(int value) {
		this.value = value;
	}
}
