/*
 * Builds a pattern from the owner's empty pattern and its slot items. If it validates, the pattern
 * is appended to the shared pattern list as one undoable edit and then selected.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parquet.pattern.ItemSlots;

import esign.UndoRedoManager;

import java.awt.event.ActionEvent;

/**
 * Adds the pattern shown, with the products of its slots, to the patterns of the room, if it is
 * valid; undoable.
 */
final class AddPatternAction extends AbstractMenuAction {
    private PatternSelectionPanel owner;

    AddPatternAction(PatternSelectionPanel owner) {
        super("PatternSelection.AddPatternAction");
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        final ItemSlots pattern = owner.createEmptyPattern();
        owner.initPatternItems(pattern);
        if (!owner.validatePattern(pattern)) {
            return;
        }
        ListSelectionHolder listHolder = owner.client.getListSelectionHolder();
        // Appending at size() puts the pattern last. The same index goes to the undo edit, the
        // insert and the selection.
        int index = listHolder.getListModel().size();
        UndoRedoManager undoSource = owner.client.getUndoManager();
        // The undo record is posted before the list changes, inside one beginEdit/endEdit pair
        // labelled with this action's NAME.
        undoSource.beginEdit();
        undoSource.postEdit(new InsertPatternUndoableEdit(owner, pattern, index));
        listHolder.getListModel().add(index, pattern);
        undoSource.endEdit((String) getValue(NAME));
        listHolder.getSelectionModel().setSelectionInterval(index, index);
    }
}
