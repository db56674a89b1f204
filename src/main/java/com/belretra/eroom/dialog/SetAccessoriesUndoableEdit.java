/*
 * Keeps an edge's accessory lists from before and after a change, so undo and redo put the
 * matching list back through FloorRegion.setAccessories.
 */
package com.belretra.eroom.dialog;

import com.belretra.eroom.FloorRegion;

import java.util.ArrayList;

import javax.swing.undo.AbstractUndoableEdit;

/**
 * Undoable change of the accessories on one edge of a floor region.
 */
class SetAccessoriesUndoableEdit extends AbstractUndoableEdit {
	private FloorRegion region;
	private int edge;
	private ArrayList oldParts;
	private ArrayList newParts;

	SetAccessoriesUndoableEdit(FloorRegion region, int edge, ArrayList oldParts, ArrayList newParts) {
		this.region = region;
		this.edge = edge;
		this.oldParts = oldParts;
		this.newParts = newParts;
	}

	public void undo() {
		// super.undo and super.redo throw CannotUndoException or CannotRedoException when they are
		// called out of turn.
		super.undo();
		region.setAccessories(edge, oldParts);
	}

	public void redo() {
		super.redo();
		region.setAccessories(edge, newParts);
	}
}
