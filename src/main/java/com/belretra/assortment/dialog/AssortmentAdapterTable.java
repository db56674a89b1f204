/*
 * Shows an adapter model as a read-only JTable whose renderers and headers are copied from another
 * table's columns of the same names. Clicking a header sorts through the adapter model, and
 * currentColumn and ascendingOrder remember the last sort so a repeat click reverses it. Selection
 * is limited to one row and is carried across each sort by converting it to a model row and back.
 * Initial column widths and row height are taken from rendering the first row.
 */
package com.belretra.assortment.dialog;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

public class AssortmentAdapterTable extends JTable {
    AssortmentTableAdapterModel adapterModel;
	
	protected int      currentColumn;
	protected boolean    ascendingOrder; 

    public AssortmentAdapterTable(AssortmentTableAdapterModel model, JTable baseTable) {
		super(model);
        this.adapterModel = model;
		// -1 means nothing is sorted yet, so the first click on any column takes its direction
		// from the Shift key alone.
		this.currentColumn  = -1;
		this.ascendingOrder = true; 
        setup(baseTable);
    }

	private void setup(JTable styleTable){
		setShowGrid(false);
		setColumnSelectionAllowed(false);
		JTableHeader header = getTableHeader();
		header.addMouseListener(new MouseAdapter() {
           	@Override
           	public void mouseClicked(MouseEvent e) {
                TableColumnModel columnModel = getColumnModel();
  		        int viewColumn = columnModel.getColumnIndexAtX(e.getX());
  		        int column = convertColumnIndexToModel(viewColumn);
                if (column != -1) {
                    // Example: a plain click on a new column sorts ascending and Shift+click sorts
                    // descending; clicking the column sorted last flips the previous direction
                    // whatever the Shift state.
                    int shiftDown = (e.getModifiers() & InputEvent.SHIFT_MASK);
                    boolean ascending = (shiftDown == 0);
                    if (currentColumn == column) {
                        ascending = !ascendingOrder;
                    }
                    // The selected view row is turned into a model row before sorting and back
                    // into a view row afterwards, so the same record stays selected after it
                    // moves.
                    int selRow = getSelectedRow();
                    if (selRow != -1) {
                        selRow = adapterModel.viewToModel(selRow);
                    }
                    adapterModel.sortByColumn(column, ascending);
                    if (selRow != -1) {
                        selRow = adapterModel.modelToView(selRow);
                        changeSelection(selRow, 0, false, false);
                    }
                    currentColumn = column;
                    ascendingOrder = ascending;
                }
           	}
        });
        // With single selection, getSelectedRow alone carries the whole selection across a sort.
        getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		getSelectionModel().addListSelectionListener(this);
        TableColumnModel columnModel = getColumnModel();
		// Each name must be a column identifier in styleTable, or JTable.getColumn throws
		// IllegalArgumentException. Column i here is paired with name i because the adapter's
		// column count is the length of this array.
		String columnNames[] = adapterModel.columnNames;
		for (int i = 0; i < columnNames.length; i++) {
            TableColumn tc1 = styleTable.getColumn(columnNames[i]);
            TableColumn tc2 = columnModel.getColumn(i);
			tc2.setCellRenderer(tc1.getCellRenderer());
            tc2.setHeaderRenderer(tc1.getHeaderRenderer());
            tc2.setHeaderValue(tc1.getHeaderValue());
		}

        TableModel dataModel = getModel();
        // Sizing renders row 0, so it is skipped for an empty model.
        if (dataModel.getRowCount() > 0) {
            TableColumnModel colModel = getColumnModel();
            int rowHeight = getRowHeight();

            // Use the renderers of the first row to set the preferred column widths and the row height
      	    for (int i = colModel.getColumnCount() - 1; i >= 0; i--) {
         	    TableColumn col = colModel.getColumn(i);
                TableCellRenderer renderer = col.getCellRenderer();
                if (renderer != null) {
             	    // Row 0 is rendered as unselected with focus; the view index i is used as a
             	    // model column, and at construction the columns are still in model order.
             	    Component comp = renderer.getTableCellRendererComponent(this, dataModel.getValueAt(0, i), false, true, 0, 0);
                    Dimension size = comp.getPreferredSize();
                    col.setPreferredWidth(size.width);
                    // The row height grows to the tallest renderer but never goes below the
                    // table's current height.
                    rowHeight = Math.max(rowHeight, size.height);
                }
            }
            setRowHeight(rowHeight);
        }
	}
}
