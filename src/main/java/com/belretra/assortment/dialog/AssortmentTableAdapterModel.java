/*
 * Shows a chosen subset of an AssortmentTableModel's columns, by name and in the given order, on
 * top of the sorting base class. The constructor resolves each name to an underlying column index
 * once, and every read and sort then goes through that mapping. Rows pass through the inherited
 * rowIndexes, cells are never editable, and keyColumn selects the column getKey reads.
 */
package com.belretra.assortment.dialog;

import com.belretra.assortment.model.AssortmentTableModel;

import esign.SortingTableModel;

public class AssortmentTableAdapterModel extends SortingTableModel {
    AssortmentTableModel tableModel;
    String columnNames[];
    private int modelIndexes[];
    int keyColumn;

    public AssortmentTableAdapterModel(AssortmentTableModel tableModel, String columnNames[], int keyColumn) {
		super(tableModel);
        this.tableModel = tableModel;
        this.columnNames = columnNames;
        this.keyColumn = keyColumn;
        // modelIndexes[i] is the underlying column of shown column i; for example names {"B","A"},
        // where A is column 0 and B is column 2, give {2, 0}.
        modelIndexes = new int[columnNames.length];
        for (int i = 0; i < columnNames.length; i++) {
            modelIndexes[i] = tableModel.getColumnIndex(columnNames[i]);
        }
    }

    @Override
    public int getColumnCount() {
        return columnNames.length;
    }

    @Override
    public Object getValueAt(int aRow, int aColumn) {
        // The view row is mapped through the inherited rowIndexes and the column through
        // modelIndexes.
        return tableModel.getValueAt(rowIndexes[aRow], modelIndexes[aColumn]);
    }

    @Override
    public boolean isCellEditable(int row, int column) {
        return false;
    }

    @Override
    public final void sortByColumn(int column, boolean ascending) {
	    // The caller passes an adapter column, which is translated so the base class sorts on the
	    // matching underlying column.
	    super.sortByColumn(modelIndexes[column], ascending);
	}

    public final Object getKey(int row) {
	    // keyColumn is an adapter column index, so the key is read through the same row and column
	    // mapping as a cell.
	    return getValueAt(row, keyColumn);
	}

    public final int indexOfColumn(final String columnName) {
		for (int i = 0; i < columnNames.length; i++) {
			if (columnNames[i].equals(columnName)) {
                return i;
            }	
        }

		// Returns -1 when no name matches; the comparison is exact and case-sensitive.
		return -1;
    }
}
