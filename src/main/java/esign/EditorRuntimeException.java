/*
 * Unchecked exception that adds only a no-argument constructor and a message constructor.
 */
package esign;

final class EditorRuntimeException extends RuntimeException {

	public EditorRuntimeException() {
		super();
	}

	public EditorRuntimeException(String multi) {
		super(multi);
	}
}
