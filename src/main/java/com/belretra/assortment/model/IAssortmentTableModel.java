package com.belretra.assortment.model;

import javax.swing.table.TableModel;

/**
 * The row operations shared by the assortment table model and its decorators. Row indexes are
 * those of the model the call is made on; begin and end are inclusive.
 */
public interface IAssortmentTableModel extends TableModel {

    /** Inserts the row at the index. */
    void setRow(TableRow row, int rowIndex);

    /** Removes the rows from begin to end. */
    void deleteRows(int begin, int end);

    /** Inserts the row at the index; the same as setRow. */
    void insertRow(TableRow row, int rowIndex);

    /** Removes the rows from begin to end; the same as deleteRows. */
    void removeRows(int begin, int end);
}
