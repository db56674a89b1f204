/*
 * Serves as the Swing table model for the assortment grid: rows are TableRow objects in a Vector,
 * and columns live both in a local array and in an external TableColumnModel. A template row
 * serves as the blank prototype. New rows are clones of it, and rows equal to it count as blank.
 * Bulk changes are bracketed by removeTemplateRows, which switches change events off and can strip
 * blank rows, and padRowsAndRefresh, which refills blank rows and fires one full refresh. Row and
 * cell changes post undo edits to the application's UndoRedoManager only while its update level is
 * above zero. The model also keeps importers, a primary key for row lookup, and per-column filter
 * checks.
 */
package com.belretra.assortment.model;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.DefaultColumnFormula;
import com.belretra.assortment.renderer.TextureCellRenderer;
import com.belretra.assortment.undo.CellUndoableEdit;
import com.belretra.assortment.undo.RowUndoableEdit;
import com.belretra.jdbc.IImporter;
import com.belretra.util.GUID;

import esign.UndoRedoManager;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumnModel;

public class AssortmentTableModel extends AbstractTableModel implements AssortmentConstants, IAssortmentTableModel {
    private static Logger log = Logger.getLogger("com.belretra.assortment.model.AssortmentTableModel");

    /**
     * Holds IImporter objects; getImporters copies them into a new array, so callers cannot
     * reorder this Vector.
     */
    protected Vector importers = new Vector();
    private TableColumnModel columnModel;
    protected TableRow templateRow;
    private IPrimaryKey primaryKey;
    protected Vector rows = new Vector();
    protected AssortmentTableColumn[] columns = null;
    private Hashtable/*String id -> Integer idx*/ columnIndexes;
    private String m_name = "";
    private String description;

    /**
     * While false no change events fire, and getValueAt answers rows past the end from the
     * template. removeTemplateRows sets it false and only padRowsAndRefresh sets it back.
     */
    private boolean eventsEnabled = true;

    public AssortmentTableModel() {
        // Starts with 42 blank rows, the same minimum that padRowsAndRefresh keeps.
        this(42);
    }

    public AssortmentTableModel(int initialRowCount) {
        int i;

        this.columns = new AssortmentTableColumn[] {};
        this.columnIndexes = new Hashtable();
        templateRow = new TableRow(0);
        templateRow.setModel(this);

        // Each starting row is a separate clone of the template row.
        for (i=0; i<initialRowCount; i++) {
            rows.add(templateRow.clone());
        }
    }

    public final TableColumnModel getColumnModel() {
        return columnModel;
    }

    public final void setColumnModel(TableColumnModel newColumnModel) {
        columnModel = newColumnModel;
    }

    public final TableRow getTemplateRow() {
        return templateRow;
    }

    /**
     * Grows the column array by one and registers the new column with the column model, so
     * setColumnModel must be called first. A cell of the given type is appended to the template
     * and to every existing row so that row widths stay in step with the columns.
     */
    public final AssortmentTableColumn addColumn(String name, String label, String identifier, Object type, int vertCellAlign, int colWidth) {
        AssortmentTableColumn newColumns[];

        newColumns = new AssortmentTableColumn[this.columns.length+1];
        System.arraycopy(this.columns, 0, newColumns, 0, this.columns.length);
        this.columns = newColumns;

        this.columns[columns.length-1] = new AssortmentTableColumn(vertCellAlign,
            colWidth);
            this.columns[columns.length-1].setHeaderValue(label);
            this.columns[columns.length-1].setIdentifier(identifier);
        this.columns[columns.length-1].setEditable(true);
            this.columns[columns.length-1].setName(name);
        columnModel.addColumn(this.columns[columns.length-1]);

        templateRow.appendCell(type);
        columnIndexes.put(identifier, new Integer(vertCellAlign));

        for (int i=0; i<rows.size(); i++) {
            ((TableRow)rows.elementAt(i)).appendCell(type);
        }
        return this.columns[columns.length-1];
    }

    // TableModel implementation.
    public int getColumnCount() {
        // The count comes from the column model, not the local array, and is 0 until a model is
        // set.
        if (columnModel != null) {
            return columnModel.getColumnCount();
        } else {
            return 0;
        }
    }

    public int getRowCount() {
        return rows.size();
    }

    public final void setRows(Vector newRows) {
        rows = newRows;
        if (eventsEnabled) {
            fireTableDataChanged();
        }
    }

    public final void addRow(TableRow newRow) {
        if (newRow != null) {
            int oldRowCount = rows.size();
            rows.add(newRow);
            if (eventsEnabled) {
                // Reports one inserted row at the old count: with 5 rows, the new row is index 5.
                this.fireTableRowsInserted(oldRowCount, oldRowCount);
            }
        }
    }

    // tablemodel
    public final void insertRow(TableRow newRow, int idx) {
        rows.insertElementAt(newRow, idx);
        if (eventsEnabled) {
            this.fireTableRowsInserted(idx, idx);
        }
    }

    /**
     * Inserts rather than replaces, so the rows from idx onward shift down by one.
     */
    public final void setRow(TableRow newRow, int idx) {
        insertRow(newRow, idx);
    }

    public final void deleteRows(int begin, int end) {
        removeRows(begin, end);
    }

    /**
     * Starts a change of many rows: events stay off until padRowsAndRefresh. With dirty the
     * template rows are removed too.
     */
    public final void setDirty(boolean dirty) {
        removeTemplateRows(dirty);
    }

    public String getColumnName(int column) {
        return columns[column].getName();
    }

    public final String getColumnIdentifier(int column) {
        return (String)columns[column].getIdentifier();
    }

    public final int getColumnIndex(String identifier) {
        Integer val;

        if ((val = (Integer)columnIndexes.get(identifier)) != null) {
            return val.intValue();
        } else {
            return -1;
        }
    }

    public final AssortmentTableColumn getColumn(int col) {
        return columns[col];
    }

    public final List getTextureColumnIds() {
        List textureColumns = new ArrayList();
        for (int col = 0; col < this.getColumnCount(); col++) {
            if (columns[col].getCellRenderer() instanceof TextureCellRenderer) {
                textureColumns.add(getColumnIdentifier(col));
            }
        }
        return textureColumns;
    }

    private static UndoRedoManager getUndoManager() {
        UndoRedoManager mgr;

        if (DefaultAssortmentApp.instance != null) {
            mgr = DefaultAssortmentApp.instance.getUndoManager();
        } else {
            mgr = null;
        }

        return mgr;
    }

    public final void addEmptyRow() {
        UndoRedoManager undoMgr;
        int idx;
        TableRow newRow;

        // The undo edit is recorded only inside an open update (level above 0). The row is
        // appended whether or not events are on.
        undoMgr = getUndoManager();

        idx = getRowCount();
        newRow = (TableRow)templateRow.clone();
        rows.add(newRow);

        if (undoMgr != null && undoMgr.getUpdateLevel() > 0) {
            undoMgr.postEdit(new RowUndoableEdit(this, newRow, idx, null));
        }

        if (eventsEnabled) {
            this.fireTableRowsInserted(idx, idx);
        }
    }

    public final TableRow getRow(int rowIndex) {
        return (TableRow)rows.elementAt(rowIndex);
    }

    public Object getValueAt(int rowIndex, int colIndex) {
        // With events off, rows may have been removed without the JTable being told. Requests past
        // the end therefore get template values instead of an index error.
        if (!eventsEnabled && rowIndex >= getRowCount()) {
            return templateRow.getValue(colIndex);
        } else {
            return ((TableRow)rows.get(rowIndex)).getValue(colIndex);
        }
    }

    public Class getColumnClass(int columnIndex) {
        Object obj = templateRow.getValue(columnIndex);
        if (obj != null) {
            return (obj.getClass());
        }

        return super.getColumnClass(columnIndex);
    }

    public boolean isCellEditable(int rowIndex, int colIndex) {
        // Both the row's own flag for that cell and the column's editable flag must allow editing.
        if (getRow(rowIndex).isEditable(colIndex) && columns[colIndex].isEditable()) {
            return true;
        } else {
            return false;
        }
    }

    public void setValueAt(Object aValue, int rowIndex, int colIndex) {
        UndoRedoManager undoMgr;
        TableRow row;
        CellUndoableEdit cellEdit;

        if (log.isLoggable(Level.FINE)) {
            log.fine("Setting value at "+rowIndex+","+colIndex+" to "+
                aValue+" (an instance of "+
                aValue.getClass()+")");
        }

        if (rowIndex < rows.size()) {
            undoMgr = getUndoManager();
            row = (TableRow)rows.get(rowIndex);

            // An edit is opened before the change. row.setValue returns an edit only when
            // something changed: that edit is then ended, posted and the update closed. Otherwise
            // the open update is cancelled so no empty undo step remains.
            if (undoMgr != null && undoMgr.getUpdateLevel() > 0) {
                undoMgr.beginEdit();
            }

            if ((cellEdit = row.setValue(aValue, colIndex)) != null) {
                if (undoMgr != null && undoMgr.getUpdateLevel() > 0) {
                    cellEdit.end();
                    undoMgr.postEdit(cellEdit);
                    undoMgr.endEdit(null);
                }
            } else if (undoMgr != null && undoMgr.getUpdateLevel() > 0) {
                undoMgr.cancelUpdate();
            }
        }

        if (eventsEnabled) {
            fireTableCellUpdated(rowIndex, colIndex);
        }

        if (log.isLoggable(Level.FINE)) {
            log.fine("New value of data:");
            logContents();
        }
    }

    /**
     * Walks upward from the last row. begin marks the bottom of the current run of blank rows, and
     * when a non-blank row is reached the run i+1..begin is removed. For rows [A,T,T,B,T]: i=4
     * sets begin=4, i=3 removes 4..4, i=2 sets begin=2, and i=0 removes 1..2, leaving [A,B]. When
     * begin is -1 the call removes nothing because end is below begin.
     */
    public final void removeTemplateRows(boolean removeEnabled) {
        TableRow row;
        int begin = -1;

        // Events go off even when removeEnabled is false, so every call must be followed by
        // padRowsAndRefresh.
        eventsEnabled = false;

        if (removeEnabled) {
            for (int i=getRowCount()-1; i>=0; i--) {
                row = getRow(i);
                if (row.isSameAs(templateRow)) {
                    if (begin == -1) begin = i;
                } else {
                    removeRows(i+1, begin);
                    begin = -1;
                }
            }
            if (begin != -1) removeRows(0, begin);
        }
    }

    public final void padRowsAndRefresh() {
        int templateRow = 0;
        for (int i=0; i<getRowCount(); i++) {
            if (getRow(i).isSameAs(this.templateRow)) templateRow++;
        }

        // Pads until there are at least 42 rows and at least one blank row. With 40 non-blank
        // rows, 2 are added; with 50 non-blank rows, 1 is added. addEmptyRow fires nothing here
        // because events are still off.
        while (getRowCount()<42 || templateRow == 0) {
            addEmptyRow();
            templateRow++;
        }

        eventsEnabled = true;
        // One full refresh replaces all the row events suppressed since removeTemplateRows.
        fireTableDataChanged();
    }

    public final void removeRows(int begin, int end) {
        UndoRedoManager undoMgr;

        undoMgr = getUndoManager();

        // The range is inclusive and removed from the end downward, so the indices of rows still
        // to remove do not shift. Each removed row is posted as an undo edit with its old index.
        for (int i=end; i>=begin; i--) {
            if (undoMgr != null && undoMgr.getUpdateLevel() > 0) {
                undoMgr.postEdit(new RowUndoableEdit(this, (TableRow)
                    this.rows.elementAt(i), i, null, false));
            }
            rows.remove(i);
        }

        if (eventsEnabled) {
            // One event covers the whole range instead of one per row.
            this.fireTableRowsDeleted(begin, end);
        }
    }

    public final void setReleasedForTrader(boolean value, int col) {
        columns[col].addAttribute("isReleasedForTrader", Boolean.toString(value));
    }

    public final boolean isReleasedForTrader(int col) {
        return columns[col].isAttributeTrue("isReleasedForTrader");
    }

    public final void replaceImporter(IImporter oldImporter, IImporter newImporter) {
        // Replaces the old importer in place, keeping its position, or appends the new one when
        // the old one is not in the list.
        int idx = importers.indexOf(oldImporter);
        if (idx != -1) {
            importers.set(idx, newImporter);
        } else {
            importers.add(newImporter);
        }
    }

    public final IImporter[] getImporters() {
        IImporter[] theNeededArray = new IImporter[importers.size()];
        importers.copyInto(theNeededArray);
        return theNeededArray;
    }

    public final IImporter getImporter(GUID guid) {
        for (int i=0; i<importers.size(); i++) {
            IImporter importer = (IImporter)importers.get(i);
            // Matches by GUID equality and returns the first match, or null when none matches.
            if (importer.getGuid().equals(guid)) {
                return importer;
            }
        }

        return null;
    }

    public static int[] getDefaultKeyColumns() {
        return new int[] {0};
    }

    public final IPrimaryKey getPrimaryKey() {
        return primaryKey;
    }

    public final void setPrimaryKey(IPrimaryKey newPrimaryKey) {
        primaryKey = newPrimaryKey;
    }

    public final TableRow findRow(String[] strValues) {
        for (int rowIdx=0; rowIdx<getRowCount(); rowIdx++) {
            TableRow row = getRow(rowIdx);
            // Needs a primary key to be set; returns the first row the key matches, or null.
            if (primaryKey.matches(strValues, row)) return row;
        }
        return null;
    }

    /**
     * With allMustFail, every column that has filters must fail all of them, and the row fails
     * only if at least one column has filters. Without it, one column failing any filter is
     * enough.
     */
    public final boolean rowFailsFilters(int rowIndex, boolean allMustFail) {
        boolean hasFilters = false;
        TableRow row;

        row = (TableRow)rows.elementAt(rowIndex);
        // Blank rows never fail, even when no filters are set.
        if (row.isSameAs(templateRow)) return false;

        if (allMustFail) {
            for (int colIndex=0; colIndex<columns.length; colIndex++) {
                if (columns[colIndex].getFilters().length > 0) {
                    if (!columns[colIndex].failsAllFilters(row.getValue(colIndex))) {
                        return false;
                    }
                    hasFilters = true;
                }
            }
            return hasFilters;
        } else {
            for (int colIndex=0; colIndex<columns.length; colIndex++) {
                if (columns[colIndex].failsAnyFilter(row.getValue(colIndex))) {
                    return true;
                }
            }
        }

        return false;
    }

    public final int indexOfValue(Object value, int col, int startAt) {
        for (int rowIndex=startAt; rowIndex<rows.size(); rowIndex++) {
            // value must be non-null. The search starts at row startAt.
            if (value.equals(getValueAt(rowIndex, col))) return rowIndex;
        }
        return -1;
    }

    // Accessor methods.
    public final String getName() { return m_name; }
    public final void setName(String newName) { m_name = newName; }
    public final String getDescription() { return description; }
    public final void setDescription(String newDescription) { this.description = newDescription; }

    public final void copyInto(AssortmentTableModel asmTableModel) {
        EventListener[] listeners;

        // The column model, column array and primary key are shared, not copied, while the
        // template row and index map are cloned. Rows, importers, name and description are not
        // copied, and only DefaultColumnFormula listeners carry over.
        asmTableModel.columnModel = columnModel;
        asmTableModel.templateRow = (TableRow)templateRow.clone();
        asmTableModel.columns = columns;
        asmTableModel.columnIndexes = (Hashtable)columnIndexes.clone();
        asmTableModel.primaryKey = primaryKey;

        listeners = ((AbstractTableModel)this).getListeners(TableModelListener.class);
        for (int i=0; i<listeners.length; i++)
        {
            if (listeners[i] instanceof DefaultColumnFormula) asmTableModel.addTableModelListener((TableModelListener)listeners[i]);
        }
    }

    private void logContents() {
        // Dumps every cell at FINE level; setValueAt calls this only when FINE is loggable.
        int rows = getRowCount();
        int cols = getColumnCount();

        for (int r=0; r<rows; r++) {
            log.fine("    row "+r+":");
            for (int c=0; c<cols; c++) {
                log.fine("  "+getValueAt(r, c));
            }
            log.fine("");
        }
        log.fine("--------------------------");
    }
}
