/*
 * Adapts UndoManager to an UndoRedoManager owner, forwarding clearing, undo-state queries, clean
 * marking and enabling to it.
 */
package esign;

import com.belretra.util.UndoManager;
import com.belretra.util.UndoableAction;

public final class DocumentUndoManager extends UndoManager
{

	public DocumentUndoManager(UndoRedoManager undoable)
	{
		owner = undoable;
		instance = this;
	}

	@Override
	protected final void recordAction(UndoableAction action)
	{
		// An action recorded while a group is open joins that group; otherwise it becomes its own
		// edit, bracketed by beginEdit and endEdit on the owner.
		if(currentGroup != null)
		{
			currentGroup.addAction(action);
		} else
		{
			UndoableActionEdit edit = new UndoableActionEdit(action);
			owner.beginEdit();
			owner.addEdit(edit);
			owner.endEdit(null);
		}
	}

	@Override
	public final void clear()
	{
		owner.discardAllEdits();
	}

	@Override
	public final boolean isUndoOrRedoRunning()
	{
		return owner.isPerformingUndo();
	}

	@Override
	public final void markClean(boolean saved)
	{
		if(saved)
		{
			owner.markDummy();
		} else
		{
			owner.reset();
		}
	}

	@Override
	public final void setEnabled(boolean flag)
	{
		owner.setEnabled(flag);
	}

	private UndoRedoManager owner;
}
