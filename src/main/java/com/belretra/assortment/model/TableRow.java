/*
 * Holds one table row as an array of TableCell, plus the row's model, a creator id and a row-level
 * changed flag. Cell writes through setValue and makeReadOnly hand back undoable edits to the
 * caller, and the row-level fields are saved and restored through the StateEditable hooks. Change
 * tracking works at two levels. Each cell has its own flag, which can be limited to columns marked
 * as price data, and the row has a flag that starts set. Methods that consult column attributes,
 * the State column or the primary key need the model set first.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.undo.CellUndoableEdit;
import com.belretra.util.GUID;

import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.undo.StateEditable;

/**
 * A row is an array of table cells.
 */
public class TableRow implements AssortmentConstants, Cloneable, StateEditable {

    private static Logger log = Logger.getLogger(TableRow.class.getName());

    /**
     * Entries may be null; getValue and setValue handle a null entry, while the other methods
     * dereference cells directly.
     */
    protected TableCell[] cells;
    protected GUID creator = null;
    protected AssortmentTableModel model = null;
    /**
     * A new row counts as changed until clearChanged(true) runs.
     */
    protected boolean changed = true;

    public TableRow() {
    }

    public TableRow(int numberOfCells) {
        init(numberOfCells);
    }

    private void init(int numberOfCells) {
        cells = new TableCell[numberOfCells];
        for (int j = 0; j < numberOfCells; ++j) {
            cells[j] = new TableCell();
        }
    }

    /**
     * Copies into an array one longer; the appended cell's changed flag stays false.
     */
    public final void appendCell(Object value) {
        TableCell[] newCells = new TableCell[cells.length + 1];
        System.arraycopy(cells, 0, newCells, 0, cells.length);
        newCells[cells.length] = new TableCell();
        newCells[cells.length].value = value;
        cells = newCells;
    }

    public final Object getValue(int idx) {
        TableCell cell = cells[idx];
        return (cell == null) ? null: cell.value;
    }

    public final CellUndoableEdit setValue(Object newValue, int idx) {
        CellUndoableEdit cuedit = null;
        if (cells[idx] == null)
            cells[idx] = new TableCell();
        // Writes only when old and new differ under equals, with null differing from non-null;
        // e.g. setting "x" over "x" returns null and leaves the changed flag as it was.
        if (newValue == null && cells[idx].value != null
                || newValue != null && cells[idx].value == null
                || newValue != null && cells[idx].value != null
                && !newValue.equals(cells[idx].value)) {
            // The edit is created before the write so it can capture the old value; its flag
            // argument is the negation of the cell's prior changed state.
            cuedit = new CellUndoableEdit(cells[idx], "value", !cells[idx].changed);
            cells[idx].value = newValue;
            cells[idx].changed = true;
        }
        return cuedit;
    }

    public final boolean isEditable(int column) {
        // In editor mode (an app instance exists and is editable) every cell is editable;
        // otherwise cells locked through makeReadOnly are not.
        boolean editor = DefaultAssortmentApp.instance!=null && DefaultAssortmentApp.instance.isEditable();
        if (!editor && !cells[column].editableByTrader)
            return false;
        return true;
    }
    public final CellUndoableEdit makeReadOnly(boolean notifyApp, int idx) {
        // The edit is built before the flag is cleared, so it can capture the prior state.
        CellUndoableEdit cuedit = new CellUndoableEdit(cells[idx], "editableByTrader");
        cells[idx].editableByTrader = false;
        return cuedit;
    }

    public final int getSize() {
        return cells.length;
    }

    public final boolean isChanged() {
        return changed;
    }
    
    public final boolean clearChanged(boolean forAllTypes) {
        boolean hasChanges = false;
        for (int i = 0; i < cells.length; ++i) {
            // With forAllTypes false, only cells in priceData columns are reset and the row flag
            // is kept, e.g. a changed Name cell stays changed; the result reports whether anything
            // was reset.
            if (cells[i] != null && cells[i].changed && (forAllTypes || model.getColumn(i).isAttributeTrue("priceData"))) {
                cells[i].changed = false;
                hasChanges = true;
            }
        }
        if (changed && forAllTypes) {
            changed = false;
            hasChanges = true;
        }
        return hasChanges;
    }

    public final boolean isCellChanged(int column) {
        return cells[column].changed;
    }

    public final boolean hasChanges(boolean ignoreNonPricetableColumns) {
        for (int i = 0; i < cells.length; ++i) {
            // In price-only mode, non-price cells are ignored and the row flag never counts.
            if (ignoreNonPricetableColumns && !model.getColumn(i).isAttributeTrue("priceData"))
                continue;
            if (cells[i].changed)
                return true;
        }
        return (ignoreNonPricetableColumns) ? false: changed;
    }

    public final AssortmentTableModel getModel() {
        return model;
    }

    public final void setModel(AssortmentTableModel model) {
        this.model = model;
    }

    public final boolean isNotAvailable() {
        // A row is unavailable when its State cell's id is "notAvailable"; a model without a State
        // column reports every row as available.
        int notAvailableColumn = model.getColumnIndex("State");
        if (notAvailableColumn != -1) {
            KeyValueModel val = (KeyValueModel) this.getValue(notAvailableColumn);
            if ("notAvailable".equals(val.getId()))
                return true;
        }
        return false;
    }

    public final String getKeyString() {
        // Builds e.g. "pk0=4711, pk1=A" from the primary key's values in key order.
        String primaryKeys = "";
        IPrimaryKey primaryKey = getModel().getPrimaryKey();
        String[] keyValues = primaryKey.getValues(this);
        for (int i=0; i<keyValues.length; ++i) {
            if (i>0)
                primaryKeys += ", ";
            primaryKeys += "pk" + i + "=" + keyValues[i];
        }
        return primaryKeys;
    }

    //
    // StateEditable implementation
    //

    @Override
    public void restoreState(Hashtable hashtable) {
        // Only keys present are restored, so a hashtable without "creator" leaves the current
        // creator in place.
        if (hashtable.containsKey("creator"))
            creator = (GUID) hashtable.get("creator");
        if (hashtable.containsKey("changed"))
            changed = ((Boolean)hashtable.get("changed")).booleanValue();
    }

    @Override
    public void storeState(Hashtable hashtable) {
        if (creator!=null)
            hashtable.put("creator", creator);
        hashtable.put("changed", changed ? Boolean.TRUE : Boolean.FALSE);
    }


    @Override
    public Object clone() {
        Object result = null;
        try {
            // newInstance keeps the runtime subclass, which needs a public no-argument
            // constructor; if instantiation fails, clone returns null.
            result = getClass().newInstance();
        } catch (Exception e) {
            return null;
        }
        TableRow other = (TableRow)result;
        other.model = this.model;
        other.init(cells.length);
        other.creator = this.creator;
        other.changed = this.changed;
        // The copy gets its own cloned cells, while the cell values are shared through
        // TableCell.clone.
        other.cells = new TableCell[cells.length];
        for (int i = 0; i < cells.length; ++i) {
            other.cells[i] = (TableCell)cells[i].clone();
        }
        return other;
    }

    /**
     * Compare informational content of table row.
     * 
     */
    public final boolean isSameAs(TableRow other) {
        if (other == this)
            return true;
        // Creators are compared by reference, not by equals.
        if (this.creator != other.creator || this.cells.length != other.cells.length)
            return false;
        for (int i = 0; i < cells.length; ++i) {
            if (!cells[i].equals(other.cells[i]))
                return false;
        }
        return this.changed == other.changed;
    }

	/**
	 * Empty when every cell is null or has empty text.
	 */
	public final boolean isEmpty() {
        for (int column=0; column<cells.length; ++column) {
            if(!isCellEmpty(column)) return false;
        }
        return true;
	}
	
	public final boolean isCellEmpty(int column) {
        Object val = getValue(column);
        // A KeyValueModel whose value is "" counts as empty, since its toString gives "".
        return (val==null) || val.toString().length()==0;	    
	}
}
