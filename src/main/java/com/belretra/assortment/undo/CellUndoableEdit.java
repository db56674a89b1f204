/*
 * Records one cell value change for undo and redo: the value before the change is read when the
 * edit is built, the value after it when end() is called, and back-to-back edits to the same cell
 * and column merge into one.
 */
package com.belretra.assortment.undo;

import com.belretra.assortment.model.TableCell;

import esign.NamedEdit;

import javax.swing.undo.UndoableEdit;

public class CellUndoableEdit extends NamedEdit {
    private TableCell cell;
    private String columnName;
    private Object originalValue;
    private Object newValue;
    /**
     * Passed to every setValue call made by undo and redo; the two-argument constructor leaves it
     * false.
     */
    private boolean fireEvents = false;

    public CellUndoableEdit(TableCell cell, String columnName) {
        super(null);
        initialize(cell, columnName, false);
    }

    public CellUndoableEdit(TableCell cell, String columnName,
            boolean fireEvents) {
        super(null);
        initialize(cell, columnName, fireEvents);
    }

    private void initialize(TableCell cell, String columnName,
            boolean fireEvents) {
        this.cell = cell;
        this.columnName = columnName;
        this.originalValue = cell.getValue(columnName);
        // Stays null until end() runs, so a redo before end() writes null into the cell.
        this.newValue = null;
        this.fireEvents = fireEvents;
    }

    /** Called to indicate that the edit has been completed and we have the actual value. */
    public final void end() {
        this.newValue = cell.getValue(columnName);
    }

    @Override
    public void undo() {
        super.undo();
        cell.setValue(columnName, originalValue, fireEvents);
    }

    @Override
    public void redo() {
        super.redo();
        cell.setValue(columnName, newValue, fireEvents);
    }

    @Override
    public boolean addEdit(UndoableEdit anEdit) {
        // Requires an exact class match, so subclasses never merge. The merged edit keeps its own
        // original value and takes the later new value: x to y, then y to z, leaves one edit that
        // undoes to x and redoes to z.
        if (anEdit.getClass() == getClass()) {
            CellUndoableEdit edit = (CellUndoableEdit)anEdit;
            if (cell == edit.cell && columnName.equals(edit.columnName)) {
                newValue = edit.newValue;
                return true;
            }
        }
        return false;
    }
}
