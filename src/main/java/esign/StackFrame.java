package esign;

/**
 * An entry of the object tree combo box: a scene object with its display name and tree depth.
 * closed marks the entry under which a separator line is drawn.
 */
final class StackFrame {
	Object object;
	String name;
	int depth;
	boolean closed;

	@Override
	public final String toString() {
		return name;
	}
}
