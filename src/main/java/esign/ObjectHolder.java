package esign;

/**
 * Hält kein Objekt.
 *
 */
public class ObjectHolder extends InputRouter {
	/**
	 * The context argument is not stored anywhere.
	 */
	public ObjectHolder(Object context) {
    }
}
