/*
 * Sorts a table when its header is clicked. The click's x position is mapped to a view column,
 * then to a model column. A plain click sorts ascending and a shift-click sorts descending.
 * Clicking the column that is already sorted instead reverses its current direction, whatever the
 * shift state.
 */
package esign;

import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

final class SortHeaderListener extends MouseAdapter {
    private JTable table;
    private SortingTableModel sortState;
    private SortingTableModel ascendingSorter;

    SortHeaderListener(SortingTableModel tablePanel, JTable table, SortingTableModel tableSorter) {
        this.sortState = tablePanel;
        this.table = table;
        ascendingSorter = tableSorter;
    }

    public final void mouseClicked(MouseEvent e) {

        // find Column Model structure
        TableColumnModel columnModel = table.getColumnModel();

        int viewColumn = columnModel.getColumnIndexAtX(e.getX());

        // Converted so that sorting uses the model index even after the user has reordered
        // columns.
        int column = table.convertColumnIndexToModel(viewColumn);

        // The index is -1 when the click lands past the last column, and such clicks are ignored.
        if (column != -1) {

            int shiftPressed = e.getModifiers()& InputEvent.SHIFT_MASK;
            boolean ascending = (shiftPressed == 0);
            // If the table is sorted ascending by model column 2, clicking column 2 again sorts it
            // descending.
            if (sortState.sortColumn == column)
                ascending = !sortState.ascending;

            ascendingSorter.sortByColumn(column, ascending);
        }
    }
}
