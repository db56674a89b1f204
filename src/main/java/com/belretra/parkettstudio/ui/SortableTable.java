/*
 * Adds to SortingTableModel a comparator that chooses how to compare by column class. setModel
 * keeps the wrapped model as sortModel when it is an ItemTableModel, and getRealValueAt then reads
 * that model's raw values instead of its displayed values. tableChanged rebuilds the index mapping
 * and re-sorts before it forwards the event, so listeners see rows in sorted order.
 */
package com.belretra.parkettstudio.ui;

import esign.SortingTableModel;

import java.awt.event.MouseListener;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

/**
 * Sorts through SortingTableModel, but compares raw values from an ItemTableModel when that is the
 * wrapped model, and the plain model values otherwise.
 */
public final class SortableTable extends SortingTableModel {
//=====================
// Lifecycle
//=====================
    public SortableTable () {
        super();
    }
    public SortableTable (TableModel model) {
        super(model);
    }

//=====================
// Other methods
//=====================
    public final void setModel (TableModel model) {
        // Any other model clears sortModel, so getRealValueAt falls back to getValueAt on the
        // wrapped model.
        if (model instanceof ItemTableModel) {
            sortModel = (ItemTableModel) model;
        }
        else {
            sortModel = null;
        }
        super.setModel(model);
    }
    @Override
    public final int compareRowsByColumn (int row1, int row2, int column) {
        Class type = model.getColumnClass(column);

        Object v1 = getRealValueAt(row1, column);
        Object v2 = getRealValueAt(row2, column);
        // Nulls sort before every non-null value, and two nulls are equal. This applies to every
        // column type.
        if (v1 == null && v2 == null) {
            return 0;
        }
        else if (v1 == null) { // Define null less than everything.
            return -1;
        }
        else if (v2 == null) {
            return 1;
        }

        // Only direct subclasses of Number, such as Integer or Double, take this branch. A column
        // class of Number itself has Object as its superclass and so falls through to the toString
        // comparison.
        if (type.getSuperclass() == java.lang.Number.class) {
            double d1 = ((Number)getRealValueAt(row1, column)).doubleValue();
            double d2 = ((Number)getRealValueAt(row2, column)).doubleValue();

            // Values are compared as doubles, so an Integer 3 and a Double 3.0 are equal.
            if (d1 < d2) {
                return -1;
            }
            else if (d1 > d2) {
                return 1;
            }
            else {
                return 0;
            }
        }
        else if (type == java.util.Date.class) {
            // Dates are compared by their millisecond time values.
            long d1 = ((Date)getRealValueAt(row1, column)).getTime();
            long d2 = ((Date)getRealValueAt(row2, column)).getTime();

            if (d1 < d2) {
                return -1;
            }
            else if (d1 > d2) {
                return 1;
            }
            else {
                return 0;
            }
        }
        else if (type == String.class) {
            // The result of compareTo is reduced to -1, 0 or 1. For example, "b" compared to "a"
            // gives a positive result, which becomes 1.
            int result = ((String)getRealValueAt(row1, column)).compareTo((String)getRealValueAt(row2, column));
            if (result < 0) {
                return -1;
            }
            else if (result > 0) {
                return 1;
            }
            else {
                return 0;
            }
        }
        else if (type == Boolean.class) {
            boolean bool1 = ((Boolean)getRealValueAt(row1, column)).booleanValue();
            boolean bool2 = ((Boolean)getRealValueAt(row2, column)).booleanValue();

            // True sorts after false, so in ascending order all false rows come first.
            if (bool1 == bool2) {
                return 0;
            }
            else if (bool1) { // Define false < true
                return 1;
            }
            else {
                return -1;
            }
        }
        else {
            // Every other type is compared by its toString text, so the order is lexicographic.
            // For example, "10" sorts before "9".
            String s1 = getRealValueAt(row1, column).toString();
            String s2 = getRealValueAt(row2, column).toString();
            int result = s1.compareTo(s2);

            if (result < 0) {
                return -1;
            }
            else if (result > 0) {
                return 1;
            }
            else {
                return 0;
            }
        }
    }
    /**
     * Reads from the ItemTableModel's raw values when one is wrapped, otherwise from the plain
     * model.
     */
    private Object getRealValueAt (int row, int column) {
        if (sortModel != null) {
            return sortModel.getRealValueAt(row, column);
        }
        else {
            return model.getValueAt(row, column);
        }
    }
    public final void tableChanged (TableModelEvent e) {
        // The indexes are reset first so that sort works on a mapping that matches the model's
        // current rows. Only after that is the event passed on.
        resetIndexes();
        sort();
        fireTableChanged(e);
    }
    @Override
    protected final MouseListener createHeaderListener (JTable table, SortingTableModel sorter) {
        // Column header clicks are handled by ColumnHeaderSortListener, which is given this
        // sorter.
        return new ColumnHeaderSortListener(this, table, sorter);
    }

//=====================
// Fields
//=====================
    private ItemTableModel sortModel;
}
