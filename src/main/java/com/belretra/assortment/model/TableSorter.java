package com.belretra.assortment.model;

import com.belretra.assortment.AssortmentConstants;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;

import esign.UndoRedoManager;

import java.awt.Point;
import java.awt.Rectangle;
import java.util.Hashtable;
import java.util.logging.Logger;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableColumnModel;
import javax.swing.undo.StateEdit;
import javax.swing.undo.StateEditable;

/**
 * TableSorter is a decorator for AssortmentTableModel; TableSorter does not
 * store or copy the data in its TableModel; instead it maintains a map from
 * the row indexes of the view to the row indexes of the model.  As requests are
 * made of the sorter (like getValueAt(row, col)) they are passed to
 * the underlying model after the row numbers have been translated via the
 * internal mapping array.  This way, the TableSorter appears to hold another
 * copy of the table with the rows in a different order.
 */
public class TableSorter extends TableMap implements AssortmentConstants, StateEditable {
    private static Logger log = Logger.getLogger(TableSorter.class.getName());
    /**
     * Model row count when the mapping was last built; -1 until a model is set. checkRowCount
     * compares against it.
     */
    private int rawRowCount;
    /**
     * Maps view row to model row and holds only rows that pass the filter, so it can be shorter
     * than the model.
     */
    private int[] rowIndexes;
    private SortingColumn[] sortingColumns = new SortingColumn[0];
    private boolean orFilter = false;
    /**
     * When false, row indexes are passed to the model unchanged.
     */
    private boolean sortingEnabled;

    /**
     * Captured by setDirty inside an open undo batch and posted by refreshView.
     */
    private transient StateEdit pendingEdit;


    public TableSorter() {
        sortingEnabled = true;
        pendingEdit = null;
        rawRowCount = -1;
    }

    public TableSorter(AssortmentTableModel model) {
        sortingEnabled = true;
        pendingEdit = null;
        rawRowCount = -1;
        setModel(model);
    }


    @Override
    public final void setModel(AssortmentTableModel model) {
        super.setModel(model);
        rebuildRowIndexes();
    }

    /**
     * Compares two model rows. The template row always sorts after every other row, whatever the
     * direction. Sorting columns are tried in order and the first nonzero result decides.
     */
    private int compare(int row1, int row2) {
        TableRow r1 = model.getRow(row1);
        TableRow r2 = model.getRow(row2);

        // place the template row last
        if (r2.isSameAs(model.getTemplateRow())) {
            return -1;
        }
        if (r1.isSameAs(model.getTemplateRow())) {
            return 1;
        }

        for (int i = 0; i < sortingColumns.length; i++) {
            int column = sortingColumns[i].modelIndex;
            boolean ascending = sortingColumns[i].ascending;
            Object o1 = r1.getValue(column);
            Object o2 = r2.getValue(column);


            int comparison;
            // Define null less than everything, except null.
            if (o1 == null && o2 == null) {
                comparison = 0;
            } else if (o1 == null) {
                // Null sorts first when ascending and last when descending.
                comparison = ascending ? -1 : 1;
            } else if (o2 == null) {
                comparison = ascending ? 1 : -1;
            } else {
                int res = AssortmentTableColumn.compareValues(o1, o2, true, true);
                comparison = ascending ? res : -res;
            }

            if (comparison != 0) {
                return comparison;
            }
        }

        return 0;
    }


    /**
     * Rebuilds the mapping from scratch and keeps rows for which rowFailsFilters returns false.
     * With five model rows and true only for rows 1 and 3, the mapping is [0, 2, 4] before
     * sorting.
     */
    public final void rebuildRowIndexes() {
        rawRowCount = model.getRowCount();
        rowIndexes = new int[rawRowCount];
        for (int i = 0; i < rawRowCount; i++)
            rowIndexes[i] = i;

        // filter rows
        int pos = 0;
        int[] result = new int[model.getRowCount()];
        boolean[] flags = new boolean[model.getRowCount()];

        for (int i = 0; i < flags.length; i++)
            flags[i] = false;

        // collect the rows of the current index list that pass the filters
        for (int i = 0; i < rowIndexes.length; i++) {
            if (!model.rowFailsFilters(rowIndexes[i], orFilter)) {
                result[pos++] = rowIndexes[i];
                flags[rowIndexes[i]] = true;
            }
        }
        // add previously unhandled rows
        for (int i = 0; i < flags.length; i++) {
            if (!flags[i] && !model.rowFailsFilters(i, orFilter))
                result[pos++] = i;
        }

        // make sure rowIndexes only contains non-filtered records.
        rowIndexes = new int[pos];
        rawRowCount = model.getRowCount();
        System.arraycopy(result, 0, rowIndexes, 0, pos);

        if (sortingColumns.length > 0) {
            // sort rowIndexes
            sort();
        }
    }


    public final boolean isOrFilter() {
        return orFilter;
    }

    public final void setOrFilter(boolean orFilter) {
        this.orFilter = orFilter;
    }

    /**
     * TableModelListener interface method.
     */
    @Override
    public void tableChanged(TableModelEvent e) {
        // A full-table event (rows 0 to MAX_VALUE) rebuilds only while the view is empty;
        // otherwise the mapping is kept.
        if (e.getFirstRow() == 0
                && e.getLastRow() == Integer.MAX_VALUE
                && (rowIndexes == null || rowIndexes.length == 0))
            rebuildRowIndexes();
        super.tableChanged(e);
    }

    /**
     * Only logs a mismatch and does not resync the mapping.
     */
    private void checkRowCount() {
        if (rawRowCount != model.getRowCount())
            log.severe("Sorter not informed of a change in model: "
                    + rawRowCount + " -> " + model.getRowCount());
    }

    /**
     * The clone is scratch space; mergeSort swaps the roles of src and dest at each level so the
     * result lands in rowIndexes.
     */
    private void sort() {
        checkRowCount();
        int[] dest = (int[]) rowIndexes.clone();
        mergeSort(dest, rowIndexes, 0, rowIndexes.length);
    }

    /**
     * Stable merge sort over [low, high). Ties take the left element, so equal rows keep their
     * previous order.
     */
    private void mergeSort(final int[] src, final int[] dest,
                           final int low, final int high) {
        final int length = high - low;

        // nothing to sort for fewer than two elements
        if (length < 2)
            return;

        // Recursively sort halves of dest into src
        final int mid = (low + high) / 2;
        mergeSort(dest, src, low, mid);
        mergeSort(dest, src, mid, high);

        // If list is already sorted, just copy from src to dest.  This is an
        // optimization that results in faster sorts for nearly ordered lists.
        if (length >= 4
                && compare(src[mid - 1], src[mid]) <= 0) {
            System.arraycopy(src, low, dest, low, length);
            return;
        }

        // Merge sorted halves (now in src) into dest
        for (int i = low, p = low, q = mid; i < high; i++) {
            if (q >= high || p < mid && compare(src[p], src[q]) <= 0)
                dest[i] = src[p++];
            else
                dest[i] = src[q++];
        }
    }


    @Override
    public Object getValueAt(int row, int column) {
        // row is a view index when sorting is enabled and must be below getRowCount.
        return model.getValueAt(sortingEnabled ? rowIndexes[row] : row, column);
    }


    /**
     * Notifies the model of the value change.
     */
    @Override
    public void setValueAt(Object aValue, int row, int column) {
        // A null is ignored and the cell keeps its old value.
        if (aValue == null) {
            log.severe("TableSorter.setValueAt(" + row + ", " + column + "): " +
                    "'null' value not allowed, using old value");
            return;
        }
        if (!sortingEnabled) {
            super.setValueAt(aValue, row, column);
            return;
        }

        checkRowCount();
        if (row >= rowIndexes.length) {
            return;
        }

        // start a new undoable edit
        final UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();
        // batch all edits
        undoManager.beginEdit();
        // The StateEdit captures the sorter state before the change, so undo restores the mapping,
        // filter flag, sorting columns and row count.
        StateEdit stateEditor = new StateEdit(this);
        model.setValueAt(aValue, rowIndexes[row], column);
        // create new empty row
        if (row == getRowCount() - 1) {
            int modelIndex = model.getRowCount();
            int sorterIndex = getRowCount();
            int[] perm = new int[getRowCount() + 1];
            System.arraycopy(rowIndexes, 0, perm, 0, rowIndexes.length);
            rowIndexes = perm;
            for (int i = 0; i < 1; i++) {
                rowIndexes[sorterIndex] = modelIndex;
                model.addEmptyRow();
            }
            rawRowCount = model.getRowCount();
        }
        // record changes
        stateEditor.end();
        // post it to stack
        undoManager.postEdit(stateEditor);
        // submit batch
        undoManager.endEdit(Utilities.getString("TableSorter.undo.insert") + " " +
                model.getColumn(column).getName() +
                ", " + Utilities.getString("TableSorter.undo.row") + " " + (row + 1));
    }

    public final int getSortingColumnCount() {
        return sortingColumns.length;
    }

    public final boolean isSortAscending(final int index) {
        return sortingColumns[index].ascending;
    }

    public final String getSortingColumnName(final int index) {
        return ((AssortmentTableModel) getModel())
                .getColumnIdentifier(sortingColumns[index].modelIndex);
    }

    /**
     * columnIds and ascending are paired by position, so ascending needs at least as many entries.
     */
    public final void setSortingColumns(final String[] columnIds,
                                        final boolean[] ascending) {
        // start a new undoable edit
        final UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();

        // batch all edits
        undoManager.beginEdit();
        StateEdit stateEditor = new StateEdit(this);
        sortingColumns = new SortingColumn[columnIds.length];
        for (int i = 0; i < columnIds.length; i++) {
            sortingColumns[i] = new SortingColumn();
            sortingColumns[i].modelIndex = getColumnIndex(columnIds[i]);
            sortingColumns[i].ascending = ascending[i];
        }
        // force change
        int[] tmp = new int[rowIndexes.length];
        System.arraycopy(rowIndexes, 0, tmp, 0, rowIndexes.length);
        rowIndexes = tmp;
        sort();
        // record changes
        stateEditor.end();
        // post it to stack
        undoManager.postEdit(stateEditor);
        // submit batch
        undoManager.endEdit(Utilities.getString("TableSorter.undo.sortByColumns"));


        // Calling the superclass directly skips this class's tableChanged, so no rebuild happens.
        super.tableChanged(new TableModelEvent(this));
    }


    /**
     * start and end are inclusive view rows. Rows are handled from the highest model index down,
     * so a call on a higher index cannot shift lower ones still pending. refreshView then rebuilds
     * the mapping.
     */
    @Override
    public final void deleteRows(final int start, final int end) {
        if (!sortingEnabled) {
            super.deleteRows(start, end);
            return;
        }
        // Captures the undo state before the model changes.
        setDirty(false);
        final int rowsToRemove = end - start + 1;
        final int[] indexes = new int[rowsToRemove];
        // collect rows to remove
        for (int i = 0; i < rowsToRemove; i++)
            indexes[i] = rowIndexes[i + start];
        // sort indexes in descending order
        for (int i = 0; i < rowsToRemove; i++) {
            for (int j = i + 1; j < rowsToRemove; j++) {
                if (indexes[i] < indexes[j]) {
                    final int swap = indexes[i];
                    indexes[i] = indexes[j];
                    indexes[j] = swap;
                }
            }
        }
        // remove rows
        for (int i = 0; i < rowsToRemove; i++) {
            int row = indexes[i];
            // silently ignore invalid indexes passed to the sorter
            if (row >= 0 && row < model.getRowCount())
                model.deleteRows(row, row);
            else
                log.severe("removeRows: row " + (i + start) + "[" + row + "] not found.");
        }
        refreshView();
    }

    /* Searches for a cell using search term.
     */
    public final Point findCell(final Object search,
                                final Rectangle bounds,
                                final boolean caseSensitive,
                                final boolean equals,
                                final boolean onlyEditable) {
        // Bounds are view coordinates and inclusive on both ends (x to x+width, y to y+height).
        // Returns the view column and row of the first match, scanning row by row, or null.
        TableRow row;
        TableColumnModel columns = model.getColumnModel();
        for (int lineno = bounds.y; lineno <= bounds.y + bounds.height; lineno++) {
            row = model.getRow(rowIndexes[lineno]);
            for (int colno = bounds.x; colno <= bounds.x + bounds.width; colno++) {
                int index = columns.getColumn(colno).getModelIndex();
                if ((!onlyEditable || isCellEditable(lineno, index))
                        && AssortmentTableColumn.compareValues(search, row.getValue(index), caseSensitive, equals) == 0)
                    return new Point(colno, lineno);
            }
        }
        return null;
    }


    @Override
    public int getRowCount() {
        // rowIndexes is null until a model is set.
        if (!sortingEnabled)
            return super.getRowCount();
        else if (rowIndexes == null)
            return 0;
        return rowIndexes.length;
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return model.isCellEditable(sortingEnabled ? rowIndexes[row] : row, column);
    }


    /**
     * Adds a new row.
     */
    @Override
    public final void setRow(final TableRow row, int index) {
        // Inserts at a view index. The new row is mapped to the former model row count, which
        // model.addRow appends; view [2, 0, 1] with index 1 becomes [2, 3, 0, 1].
        if (!sortingEnabled) {
            super.setRow(row, index);
            return;
        }

        // extend internal array
        final int perm[] = rowIndexes;
        rowIndexes = new int[perm.length + 1];
        // copy leading
        System.arraycopy(perm, 0, rowIndexes, 0, index);
        rowIndexes[index] = model.getRowCount();
        // copy trailing
        System.arraycopy(perm, index, rowIndexes, index + 1, perm.length - index);
        model.addRow(row);
        rawRowCount = model.getRowCount();
    }


    @Override
    public final void setDirty(final boolean value) {
        final UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();
        // State is captured only inside an open undo batch.
        if (undoManager.getUpdateLevel() > 0)
            pendingEdit = new StateEdit(this);
        super.setDirty(value);
    }

    @Override
    public final void refreshView() {
        super.refreshView();
        // restore sorting
        sortingEnabled = true;
        rebuildRowIndexes();
        if (pendingEdit != null) {
            final UndoRedoManager undoManager = DefaultAssortmentApp.instance.getUndoManager();
            if (undoManager.hasPendingEdits()) {
                pendingEdit.end();
                undoManager.postEdit(pendingEdit);
            }
            pendingEdit = null;
        }
    }

    /**
     * @see javax.swing.undo.StateEditable#restoreState(Hashtable)
     */
    @Override
    public void restoreState(Hashtable state) {
        // Only keys present are restored. A row count alone fires no table event.
        boolean restore = false;
        // restore the state
        if (state.containsKey("indexes")) {
            rowIndexes = (int[]) state.get("indexes");
            restore = true;
        }
        if (state.containsKey("isOrFilter")) {
            orFilter = ((Boolean) state.get("isOrFilter")).booleanValue();
            restore = true;
        }
        if (state.containsKey("sortingColumns")) {
            sortingColumns = (SortingColumn[]) state.get("sortingColumns");
            restore = true;
        }
        if (state.containsKey("rowCountRawModel")) {
            rawRowCount = ((Integer) state.get("rowCountRawModel")).intValue();
        }

        // update views
        if (restore)
            super.tableChanged(new TableModelEvent(this));
    }

    /**
     * @see javax.swing.undo.StateEditable#storeState(Hashtable)
     */
    @Override
    public void storeState(Hashtable state) {
        // store the state
        if (rowIndexes != null)
            state.put("indexes", rowIndexes);
        // Arrays are stored by reference, not copied; callers replace rowIndexes before changing
        // it after a StateEdit was begun.
        if (sortingColumns != null)
            state.put("sortingColumns", sortingColumns);
        state.put("isOrFilter", Boolean.valueOf(orFilter));
        state.put("rowCountRawModel", new Integer(rawRowCount));
    }

    /**
     * One sort key: a model column index and its direction.
     */
    private class SortingColumn {
        public int modelIndex = 0;
        public boolean ascending = true;
    }
}
