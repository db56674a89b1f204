package com.belretra.parkettstudio.ui;

import com.belretra.parquet.pattern.ItemSlots;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An undoable edit for a pattern position change.
 */
final class PatternPositionEdit extends AbstractUndoableEdit {

    private PatternSelectionPanel owner;
    
    /** The pattern to remove/insert into the list. */
    private ItemSlots pattern;

    /** The position where the pattern has been added or removed from. */
    private int position;
    
    /**
     * Initializes the undoable edit.
     */
    public PatternPositionEdit(PatternSelectionPanel owner,
            ItemSlots pattern, int position) {

        super();
        this.owner = owner;

        this.pattern = pattern;
        // Index in the list model: undo inserts the pattern there and redo removes from there, so
        // the list must be as it was at edit time.
        this.position = position;
    }

    /**
     * @see javax.swing.undo.UndoableEdit#undo()
     */
    @Override
    public final void undo() {
        // super.undo checks undo is allowed before the list changes.
        super.undo();

        ListSelectionHolder listHolder = owner.client.getListSelectionHolder();
        listHolder.getListModel().add(position, pattern);
    }

    /**
     * @see javax.swing.undo.UndoableEdit#redo()
     */
    @Override
    public final void redo() {
        super.redo();

        ListSelectionHolder listHolder = owner.client.getListSelectionHolder();
        // Redo removes whatever element is at position.
        listHolder.getListModel().remove(position);
    }
}
