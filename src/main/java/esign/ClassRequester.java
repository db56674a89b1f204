package esign;

/**
 * A request, made through ServiceLocator.forClass, for the service of one class.
 */
public final class ClassRequester {

	private Class instanceClass;

	public ClassRequester(Class instanceClass) {
		this.instanceClass = instanceClass;
	}
}
