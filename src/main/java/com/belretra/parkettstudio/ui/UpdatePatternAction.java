/*
 * Re-initializes the lowest selected pattern as one undoable step: an edit records the pattern,
 * initPatternItems changes it, and the edit is posted inside a begin/end bracket named after this
 * action.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parquet.pattern.ItemSlots;

import esign.UndoRedoManager;

import java.awt.event.ActionEvent;

final class UpdatePatternAction extends AbstractMenuAction {
    private PatternSelectionPanel owner;

    UpdatePatternAction(PatternSelectionPanel owner) {
        super("PatternSelection.UpdatePatternAction");

        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        ListSelectionHolder listHolder = owner.client.getListSelectionHolder();
        // With no selection the action returns before an undo edit is begun.
        int index = listHolder.getSelectionModel().getMinSelectionIndex();

        if (index == -1) {
            return;
        }

        UndoRedoManager undoSource = owner.client.getUndoManager();
        undoSource.beginEdit();
        final ItemSlots pattern = (ItemSlots) listHolder.
                                                  getListModel().
                                                  get(index);

        // The edit is created before the pattern is changed and ended right after, so only
        // initPatternItems falls inside it.
        PatternUndoableEdit edit = new PatternUndoableEdit(owner,
            pattern);
        owner.initPatternItems(pattern);
        edit.endEdit();
        undoSource.postEdit(edit);

        listHolder.getListModel().set(index, pattern);

        undoSource.endEdit((String) getValue(NAME));

        owner.validatePattern(pattern);
    }
}
