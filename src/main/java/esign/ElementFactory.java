package esign;

/**
 * Resolves view components for objects.
 */
public interface ElementFactory {

	/**
	 * Interface fields are implicitly public static final, so this is one shared instance.
	 */
	static Object SENTINEL = new Object();

	/**
	 * @param type
	 * @return the viewcomponent
	 */
	ViewComponent resolve(Object type);
	
}
