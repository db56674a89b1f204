/*
 * Records the insertion of a pattern at a list position, so that undo removes that index and redo
 * adds the pattern back. The super calls keep AbstractUndoableEdit's undo and redo state checks.
 * The list must still hold the pattern at that position when undo runs.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.parquet.pattern.ItemSlots;

import javax.swing.undo.AbstractUndoableEdit;

final class InsertPatternUndoableEdit extends AbstractUndoableEdit {

	private PatternSelectionPanel target;
	private ItemSlots pattern;
	private int position;

	public InsertPatternUndoableEdit(PatternSelectionPanel target, ItemSlots pattern, int position) {
		super();
		this.target = target;
		this.pattern = pattern;
		this.position = position;
	}

	public final void undo() {
		super.undo();
		ListSelectionHolder holder = target.client.getListSelectionHolder();
		holder.getListModel().remove(position);
	}

	public final void redo() {
		super.redo();
		ListSelectionHolder holder = target.client.getListSelectionHolder();
		holder.getListModel().add(position, pattern);
	}

}
