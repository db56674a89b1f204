package com.belretra.parkettstudio.ui;

import java.util.ArrayList;
import java.util.List;

import javax.swing.table.AbstractTableModel;

/** Shows a selection of items in a table.
 *
 */
public class ItemTableModel extends AbstractTableModel {

    /** number of columns */
    private int columnCount;
    /** the items */
    private List items;

    /**
     * Constructor.
     * 
     * @param columnCount number of columns
     */
    public ItemTableModel(int columnCount) {
        super();
        this.columnCount = columnCount;
        items = new ArrayList();
    }

    /**
     * Sets the list of items.
     * @param list - a list of items
     */
    public void setItems(List list) {
        // The given list is used directly, so later changes to it by the caller show up in this
        // model.
        items = list;
        fireTableDataChanged();
    }   	
    
    /**
     * Expects the complete new list with the new items appended. For example, going from 3 to 5
     * items fires an insert for rows 3 to 4. If the list did not grow, no event fires.
     */
    public void itemsAdded(List list) {
		int oldSize = items.size();
		int newSize = list.size();

		items = list;
				
		if (newSize > oldSize)
			fireTableRowsInserted(oldSize, (newSize - 1) );	
    }
    
    /**
     * Indices must be ascending. An entry of -1 is skipped.
     */
    public void itemsRemoved(int[] index) {
    	
    	int first = -1;
    	int last = -1;
    	int deleted = 0;
    	
        for (int i = 0; i < index.length; i++) {
        	
        	if (index[i] == -1) continue;
			
        	// Each removal shifts the later items down, so earlier deletions are subtracted. For
        	// example, [2, 3, 7] removes list positions 2, 2 and 5.
        	items.remove(index[i] - deleted);
			deleted++;
        	
        	if (first == -1) { 
        		first = index[i];
        		last = index[i];
        		continue;
        	}
        	
        	if (last == -1) {
        		last = index[i];
        		continue;
        	}
        	
        	// Consecutive indices are grouped into one delete event, so [2, 3, 7] fires rows 2 to
        	// 3 and then row 5, the position of 7 after the earlier rows are gone.
        	if (index[i] == last + 1) 
        		last = index[i];
        	else {
        		int shift = deleted - 2 - (last - first);
        		fireTableRowsDeleted(first - shift, last - shift);
        		first = index[i];
        		last = index[i];
        	}	
        }
        
        if (first != -1 && last != -1) {
        	int shift = deleted - 1 - (last - first);
    		fireTableRowsDeleted(first - shift, last - shift);
        }

    }     

    /**
     * @see javax.swing.table.TableModel#getColumnCount()
     */
    public int getColumnCount() {
        return columnCount;
    }

    /**
     * @see javax.swing.table.TableModel#getRowCount()
     */
    public int getRowCount() {
        return items.size();
    }

    /**
     * @see javax.swing.table.TableModel#getValueAt(int, int)
     */
    public Object getValueAt(int rowIndex, int columnIndex) {
    	// Every column returns the whole row item. Renderers decide what to show for each column.
    	return items.get(rowIndex);

    }

    /**
     * Returns the item at the given row.
     *
     * @param rowIndex index of the table row
     * @param colIndex index of the table column
     * @return the item in this row
     */
    public Object getRealValueAt(int rowIndex, int colIndex) {

        return items.get(rowIndex);
    }
}
