package esign;

import java.beans.PropertyEditor;

/**
 * Describes one property of a model: the id it is read and stored under, the name shown for it
 * and the editor that changes it. The plain descriptor has no editor, so its property is shown
 * read-only.
 */
public class NamedId {
	private final Object id;
	private final String displayName;

	public NamedId(Object id, String displayName) {
		this.id = id;
		this.displayName = displayName;
	}

	public final Object getId() {
		return id;
	}

	public final String getDisplayName() {
		return displayName;
	}

	public PropertyEditor getEditor() {
		return null;
	}

	/**
	 * Two descriptors stand for the same property of several models when their ids are equal and
	 * they are of one class.
	 */
	public final boolean sameIdAs(NamedId other) {
		return other != null && id.equals(other.id) && getClass() == other.getClass();
	}
}
