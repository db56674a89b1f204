/*
 * Defines a fixed set of three edit actions, each a shared constant that is identified only by its
 * string id.
 */
package esign;

/**
 * A type safe enum for edit actions
 */
public final class EditAction {
	public static final EditAction DELETE = new EditAction( "delete" );
	public static final EditAction REDO = new EditAction( "redo" );
	public static final EditAction UNDO = new EditAction( "undo" );

	private String id;

	private EditAction(String value) {
		this.id = value;
	}

	public final String getId() {
		return id;
	}
}
