/*
 * Unchecked exception carrying one boolean flag, false unless a value is given.
 */
package esign;

final class ControlException extends RuntimeException {
	boolean flag;
    public ControlException() {
		this(false);
	}
    public ControlException(boolean _flag) {
		super();
		this.flag = _flag;
	}
}
