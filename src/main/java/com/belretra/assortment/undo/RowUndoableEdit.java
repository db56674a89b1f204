/*
 * Undoes and redoes the insertion or removal of one row in an assortment table model by replaying
 * the change at a stored index. The inserting flag picks which operation redo performs, and undo
 * performs the other.
 */
package com.belretra.assortment.undo;

import com.belretra.assortment.model.IAssortmentTableModel;
import com.belretra.assortment.model.TableRow;

import esign.NamedEdit;

public class RowUndoableEdit extends NamedEdit {
	
    private IAssortmentTableModel model;
    private TableRow row;
    private int rowIndex;
    /**
     * When true, redo inserts the held row and undo removes it; when false, both are reversed.
     */
    private boolean inserting;

    public RowUndoableEdit(IAssortmentTableModel model, TableRow row, int rowIndex, String name) {
    	// this constructor is for insert operations:
        this(model, row, rowIndex, name, true);
    }
    
    public RowUndoableEdit(IAssortmentTableModel model, TableRow row, int rowIndex, 
    		String name, boolean inserting) {
        super(name);
        this.model = model;
        this.row = row;
        this.rowIndex = rowIndex;
        this.inserting = inserting;
    }

    /**
     * Re-applies the change. @see javax.swing.undo.AbstractUndoableEdit#redo()
     */
    @Override
    public void redo() {
        super.redo();
        applyRowChange(inserting);
    }

    /**
     * Undoes the change. @see javax.swing.undo.AbstractUndoableEdit#undo()
     */
    @Override
    public void undo() {
        super.undo();
        applyRowChange(!inserting);
    }
    
    private void applyRowChange(boolean inserting) {
    	if (inserting) {
    		model.insertRow(row, rowIndex);
    	} else {
    		// Only the index is used for removal; the held row object matters only when inserting.
    		model.removeRows(rowIndex, rowIndex);
    	}
    }
}
