package esign;

/**
 * Hält kein Objekt.
 *
 */
public class ObjectHolder extends Selection {
	/**
	 * The context argument is not stored anywhere.
	 */
	public ObjectHolder(Object context) {
    }
}
