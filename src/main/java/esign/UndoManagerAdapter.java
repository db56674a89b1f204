package esign;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoableEdit;

/**
 * Deckt UndoableEditSupport-Aufrufe auf das CommandStack-Command-Modell ab.
 * 
 */
public final class UndoManagerAdapter extends UndoRedoManager {
	private CommandStack undoStack;
	
	/**
	 * Übernimmt alle UndoableEditEvents und leitet sie an <code>stack</code> weiter.
	 * 
	 * @param stack der Undo/Redo-Manager.
	 */
	public UndoManagerAdapter(final CommandStack stack) {
		undoStack = stack;
		// The listener is registered on the stack; the inherited edits list is left empty because
		// every operation delegates to the stack.
		stack.addHandler(new UndoStackDetailListener(this));
		edits.clear();
	}
	
	@Override
	public final synchronized void discardAllEdits() {
		undoStack.flush();
	}
	
	@Override
	public final synchronized int getLimit() {
		return undoStack.getLimit();
	}

	@Override
	public final synchronized void setLimit(final int l) {
		undoStack.setLimit(l);
	}
	
	@Override
	public final void undo() {
		undoStack.undo();
	}
	
	@Override
	public final void redo() {
		undoStack.redo();
	}
	
	/**
	 * Fügt eine UndoableEdit hinzu.
	 * 
	 * @param edit ein Command.
	 * @return <code>true</code> bei erfolgreicher Ausführung.
	 */
	@Override
	public final synchronized boolean addEdit(final UndoableEdit edit) {
		// Each edit is wrapped and executed on the stack, and the method always reports true.
		undoStack.execute(new UndoableEditAction(edit));
		return true;
	}
	
	@Override
	public final void undoableEditHappened(final UndoableEditEvent e) {
		addEdit(e.getEdit());
	}
	
	@Override
	public final void reset() {
		// Marks the current stack state as saved; isAtInitialState stays true until the stack
		// becomes dirty again.
		undoStack.markSaved();
	}

    @Override
    public final boolean isAtInitialState() {
        if (!undoStack.isDirty()) {
            return true;
        }
        return false;
    }

    /** Called before the stack undoes or redoes: edits then count as performed by undo. */
    static void setStackActive(final UndoManagerAdapter adapter, final boolean active) {
        adapter.undoing = active;
    }

    /** Called after the stack undid or redid. */
    static void setStackEnabled(final UndoManagerAdapter adapter, final boolean active) {
        adapter.undoing = active;
    }
}
