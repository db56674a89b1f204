/*
 * Deletes every selected pattern from the shared list model as one undoable edit. Each removal is
 * posted as a PatternPositionEdit between beginEdit and endEdit, and then the selection moves to
 * the entry above the first removed one.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.parquet.pattern.ItemSlots;

import esign.UndoRedoManager;

import java.awt.event.ActionEvent;

final class DeletePatternAction extends AbstractMenuAction {
	private PatternSelectionPanel owner;

	DeletePatternAction(PatternSelectionPanel owner) {
		super("PatternSelection.DeletePatternAction");
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		ListSelectionHolder selectionHolder = this.owner.client.getListSelectionHolder();
		int minIndex = selectionHolder.getSelectionModel().getMinSelectionIndex();
		if(minIndex == -1) {
			// empty selection
			return;
		}

		UndoRedoManager undoManager = this.owner.client.getUndoManager();
		undoManager.beginEdit();

		// remove selected records from bottom to top
		int maxIndex = selectionHolder.getSelectionModel().getMaxSelectionIndex();
		// Walking from the highest selected index down keeps lower indices valid while entries are
		// removed; e.g. selecting 2 and 4 removes 4, then 2.
		while(maxIndex >= minIndex) {
			if(!selectionHolder.getSelectionModel().isSelectedIndex(maxIndex)) {
				maxIndex--;
				continue;
			}
			ItemSlots slots = (ItemSlots) selectionHolder.getListModel().get(maxIndex);

			// add undoable edit
			PatternPositionEdit patternEdit = new PatternPositionEdit(this.owner, slots, maxIndex);
			undoManager.postEdit(patternEdit);
			// delete edited element
			selectionHolder.getListModel().remove(maxIndex);
			maxIndex--;
		}

		// get index of selected item
		minIndex--;
		// Selection goes to the row before the first removed index, or to row 0 when the top row
		// was removed and entries remain. An emptied list keeps no selection.
		if(minIndex < 0 && selectionHolder.getListModel().size() > 0) {
			minIndex = 0;
		}

		// set selection and ensure visibility
		if(minIndex >= 0) {
			selectionHolder.getSelectionModel().setSelectionInterval(minIndex, minIndex);
			this.owner.patternList.ensureIndexIsVisible(minIndex);
		}
		
		String name = (String) getValue(NAME);
		undoManager.endEdit(name);
	}
}
