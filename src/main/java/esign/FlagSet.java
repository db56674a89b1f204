package esign;

public class FlagSet {

	/**
	 * Test if flag is set
	 */
	protected final boolean hasFlag(final int flag) {
		// True if any bit of the mask is set; a multi-bit mask does not need all its bits set.
		if ((this.flags & flag) != 0) return true;
		return false;
	}
	
	/**
	 * Set flag.
	 * @param flag The flag to set
	 * @param on True to turn it on, false to turn it off
	 */
	protected final void setFlag(final int flag, final boolean on) {
		if (on) {
			this.flags |= flag;
		} else {
			this.flags &= ~flag;
		}
	}
	
	private int flags;
}
