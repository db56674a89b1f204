package esign;

/**
 * Gives the default name of a drawing element: its object type, or null where it has none.
 */
public final class ShapeNameResolver {

	public String getName(Object element) {
		if (element instanceof DrawingShape)
			return nonEmptyOrNull(((DrawingShape) element).getObjectType());
		return null;
	}

	public static String nonEmptyOrNull(String text) {
		if (text == null || text.isEmpty())
			return null;
		return text;
	}
}
