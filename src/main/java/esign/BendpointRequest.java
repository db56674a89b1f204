package esign;

/**
 * A request to create or move a point of a curve part: the part, the index of the point in its
 * path, and the pointer location (origin) with the modifier keys.
 */
public final class BendpointRequest extends ModifiableBase {

	private EditPart connection;
	private int index;

	public final EditPart getConnection() {
		return connection;
	}

	public final void setConnection(EditPart connection) {
		this.connection = connection;
	}

	public final int getIndex() {
		return index;
	}

	public final void setIndex(int index) {
		this.index = index;
	}
}
