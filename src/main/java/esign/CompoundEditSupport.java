/*
 * Undo edit support whose compound edits are EditGroup objects tied to the owning UndoRedoManager.
 */
package esign;

import javax.swing.undo.CompoundEdit;
import javax.swing.undo.UndoableEditSupport;

final class CompoundEditSupport extends UndoableEditSupport {
	public CompoundEditSupport(UndoRedoManager owner, Object source) {
		super(source);
		this.owner = owner;
	}
	
	protected final CompoundEdit createCompoundEdit() { return new EditGroup(owner); }
	public final EditGroup getCompoundEdit() { return (EditGroup)compoundEdit; }
	
	/**
	 * Each end lowers the nesting depth. Only the outermost end closes the group and drops it, so
	 * the next begin starts a new one.
	 */
	public final synchronized void endCompoundUpdate() {
		updateLevel--;
		if (updateLevel == 0) {
			compoundEdit.end();
			compoundEdit = null;
		}
	}
	
	private UndoRedoManager owner;
}
