package esign;

import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

/**
 * A StateEdit that tells how many state entries changed between its start and end().
 */
public final class StateEditRecord extends StateEdit {

	public StateEditRecord(StateEditable object) {
		super(object);
	}

	/**
	 * After end(), the number of entries whose value changed; 0 means nothing to undo.
	 */
	public final int size() {
		return postState == null ? 0 : postState.size();
	}
}
