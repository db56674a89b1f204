package com.belretra.parkettstudio.ui;

import com.belretra.parquet.pattern.ItemSlots;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * An UndoableEdit for an {@link ItemSlots}.
 *
 * <p>Used to undo/redo arbitrary changes to this pattern. A before snapshot
 * is taken on construction, and
 * an after snapshot just before signaling its availability for undo/redo.
 *
 */
final class PatternUndoableEdit extends AbstractUndoableEdit {
    /** the pattern this Edit represents */
    private ItemSlots pattern;
    /** snapshot before change */
    private ItemSlots before;
    /** snapshot after change */
    private ItemSlots after;
    /** parent quote view */
    private PatternSelectionPanel quoteView;

    /**
     * Initialize. As the snapshot before change is taken
     * directly after, all editing operations have to be performed
     * after this constructor has been called.
     *
     * @param pattern the ItemSlots which this Edit encapsulates
     */
    public PatternUndoableEdit(PatternSelectionPanel quoteView,
                               ItemSlots pattern) {
        super();
        this.quoteView = quoteView;
        this.pattern = pattern;
        // Fresh instances hold the snapshots, so later changes to pattern do not alter them.
        before = new ItemSlots();
        pattern.copyTo(before, false);
    }

    /**
     * Notify end of edit.
     *
     * <p>Records current pattern state.
     */
    public final void endEdit() {
        // endEdit must run before redo; until then after is null.
        after = new ItemSlots();
        pattern.copyTo(after, false);
    }

    /**
     * @see javax.swing.undo.UndoableEdit#undo()
     */
    public final void undo() {
        // super.undo() throws if undo is not allowed now, so the pattern is only changed after
        // that check passes.
        super.undo();
        before.copyTo(pattern, false);

        // sync the ListModel

        ListSelectionHolder slh = quoteView.client.getListSelectionHolder();
        // indexOf returns -1 when the pattern is no longer listed. In that case only the pattern
        // object is restored.
        int index = slh.getListModel().indexOf(pattern);

        if (index >= 0) {
            // Setting the same object again at its index makes the list model report a change, so
            // views show the restored state.
            slh.getListModel().set(index, pattern);
        }
    }

    /**
     * @see javax.swing.undo.UndoableEdit#redo()
     */
    public final void redo() {
        super.redo();
        after.copyTo(pattern, false);

        // sync the ListModel

        ListSelectionHolder slh = quoteView.client.getListSelectionHolder();
        int index = slh.getListModel().indexOf(pattern);

        if (index >= 0) {
            slh.getListModel().set(index, pattern);
        }
    }
}
