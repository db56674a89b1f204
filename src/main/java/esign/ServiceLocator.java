/*
 * Creates a fresh ClassRequester for the given class on each call.
 */
package esign;

public final class ServiceLocator {
	
	private static ConstantsHolder registry = new ConstantsHolder();

	public static ClassRequester forClass(Class instanceClass) {
		return new ClassRequester(instanceClass);
	}
}
