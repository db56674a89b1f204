package esign;

/**
 * Interface to provide a value.
 *
 */
public interface ValueProvider {

	/**
	 * Returns the provided value; its type depends on the implementation.
	 */
	public Object getValue();

}
