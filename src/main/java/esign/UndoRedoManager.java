package esign;

import javax.swing.event.UndoableEditEvent;
import javax.swing.undo.UndoManager;
import javax.swing.undo.UndoableEdit;

/**
 * An <code>UndoManager</code> that groups edits through a compound edit support
 * and records an edit to tell whether the model is still in its initial state.
 */

public class UndoRedoManager extends UndoManager {
    /**
     * Support for compound edits.
     */
    private CompoundEditSupport editSupport;

    /**
     * Edit recorded to detect the initial state.
     */
    private UndoableEdit lastEdit;

    /**
     * Is enabled manager set to enabled or not.
     */
    private boolean enabled = true;

    /**
     * Indicates an ongoing undo/redo operation.
     */
    protected boolean undoing = false;

    /**
     * Creates the manager and registers it with its edit support.
     */
    public UndoRedoManager() {
        super();
        editSupport = new CompoundEditSupport(this, this);
        // Edits posted through editSupport come back to this manager via undoableEditHappened.
        editSupport.addUndoableEditListener(this);
        lastEdit = null;
    }

    /**
     * Starts compound operation. Use this method to mark the beginning of a
     * atomic undoable edit that is created from several smaller transactions.
     * <p/>
     * Make sure to balance calls to beginEdit() with endEdit().
     */
    public final void beginEdit() {
        editSupport.beginUpdate();
    }

    /**
     * Ends a compound editing operation. If a name is given and this is the
     * outermost update level, a named edit is posted first.
     *
     * @param undoableEditName textual description of the undo/redo edit
     */
    public final void endEdit(String undoableEditName) {
        if (undoableEditName != null && editSupport.getUpdateLevel() == 1) {
            // Only the outermost level adds the name. It is posted before endUpdate so it joins
            // the compound edit being closed.
            postEdit(new NamedEdit(undoableEditName));
        }
        editSupport.endUpdate();
    }

    /**
     * Cancels the current (nested) update operation.
     */
    public final void cancelUpdate() {
        editSupport.endCompoundUpdate();
    }

    /**
     * Posts an undoable edit.
     *
     * @param edit Posted edit.
     */
    public final void postEdit(UndoableEdit edit) {
        editSupport.postEdit(edit);
    }

    /**
     * Does the editSupport contains edit transactions.
     *
     * @return true if editSupport contains edit transactions.
     */
    public final boolean hasPendingEdits() {
        EditGroup compoundEdit = editSupport.getCompoundEdit();
        if (compoundEdit != null) {
            // True only while a compound update is open and has collected edits.
            return (compoundEdit.getEdits().size() > 0);
        }
        return false;
    }

    /**
     * Returns the nested update level.
     *
     * @return the nested update level
     */
    public final int getUpdateLevel() {
        return editSupport.getUpdateLevel();
    }

    /**
     * @return true if this manager is in the state of an initial model
     */
    public boolean isAtInitialState() {
        // lastEdit marks the edit that separates the current state from the initial one; null
        // means no net change.
        return lastEdit == null;
    }

    /**
     * Undoes the next edit and updates the recorded edit.
     *
     * @see javax.swing.undo.UndoableEdit#undo
     */
    @Override
    public void undo() {
        // Checked before super.undo, while editToBeUndone is still the edit about to be undone.
        // Undoing from the initial state moves past it, so that edit becomes the marker; undoing
        // the marker returns to the initial state.
        if (lastEdit == null) {
            lastEdit = editToBeUndone();
        } else if (lastEdit == editToBeUndone()) {
            lastEdit = null;
        }
        undoing = true;
        super.undo();
        undoing = false;
    }

    /**
     * Redoes the next edit and updates the recorded edit.
     *
     * @see javax.swing.undo.UndoableEdit#redo
     */
    @Override
    public void redo() {
        // Mirror of undo: redoing the marker returns to the initial state, and redoing from the
        // initial state records the edit.
        if (lastEdit == editToBeRedone()) {
            lastEdit = null;
        } else if (lastEdit == null) {
            lastEdit = editToBeRedone();
        }
        // Also set during redo, so isPerformingUndo covers both directions.
        undoing = true;
        super.redo();
        undoing = false;
    }

    /**
     * @return Is it undo or redo transaction state or not.
     */
    public final boolean isPerformingUndo() {
        return undoing;
    }

    /**
     * @return Whether the UndoManager is enabled or not.
     */
    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Returns true if an edit can be undone and this manager is enabled.
     *
     * @return Whether an edit can be undone and enabled is true.
     */
    @Override
    public synchronized boolean canUndo() {
        // Disabling hides availability without clearing the history.
        return super.canUndo() && enabled;
    }

    /**
     * Returns true if an edit can be redone and this manager is enabled.
     *
     * @return Whether an edit can be redone and enabled is true.
     */
    @Override
    public synchronized boolean canRedo() {
        return super.canRedo() && enabled;
    }

    /**
     * Enables/disables UndoManager actions.
     *
     * @param enabled New {@link #enabled} value.
     */
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Clears the recorded edit so the current state counts as the initial state.
     */
    public void reset() {
        lastEdit = null;
    }

    public final void markDummy() {
        // No real edit matches this marker, so the state counts as changed until reset.
        lastEdit = new NamedEdit("dummy");
    }

    /**
     * Records the last edit if none is recorded yet.
     *
     * @param evt the event emitted
     */
    @Override
    public void undoableEditHappened(UndoableEditEvent evt) {
        super.undoableEditHappened(evt);
        // Only the first edit after the initial state is recorded.
        if (lastEdit == null) {
            lastEdit = lastEdit();
        }
    }
}
