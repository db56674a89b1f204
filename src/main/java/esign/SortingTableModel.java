/*
 * Presents another TableModel's rows in a sorted order without copying them. rowIndexes maps each
 * view row to a model row, and every cell read or write goes through that mapping. A change event
 * from the wrapped model resets the mapping to model order and is passed on. sortByColumn
 * merge-sorts the mapping by one column and fires a full-table change. installSortListener
 * attaches a header mouse listener built by createHeaderListener.
 */
package esign;

import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableModel;

// Referenced classes of package esign:
//            SortHeaderListener

public class SortingTableModel extends AbstractTableModel
    implements TableModelListener
{

    /**
     * View row i shows model row rowIndexes[i]; the length should match the model's row count, and
     * checkRowCount prints a warning when it does not.
     */
    protected int rowIndexes[];
    /**
     * Integer column indexes are tried in order as sort keys; sortByColumn leaves exactly one.
     */
    private Vector sortColumns;
    public boolean ascending;
    public int sortColumn;
    private int compareCount;
    protected TableModel model;

    public SortingTableModel()
    {
        sortColumns = new Vector();
        ascending = true;
        sortColumn = -1;
        rowIndexes = new int[0];
    }

    public SortingTableModel(TableModel tablemodel)
    {
        sortColumns = new Vector();
        ascending = true;
        sortColumn = -1;
        setModel(tablemodel);
    }

    /**
     * The model must be non-null, since it is used at once; this sorter registers as its listener
     * and the row order resets to identity.
     */
    public void setModel(TableModel tablemodel)
    {
        model = tablemodel;
        model.addTableModelListener(this);
        resetIndexes();
    }

    /**
     * Does a linear search of the mapping and returns -1 when the model row is not shown.
     */
    public final int modelToView(int i)
    {
        for (int j = 0; j < rowIndexes.length; j++)
        {
            if (rowIndexes[j] == i)
            {
                return j;
            }
        }

        return -1;
    }

    public final int viewToModel(int i)
    {
        return rowIndexes[i];
    }

    @Override
    public int getRowCount()
    {
        return model != null ? model.getRowCount() : 0;
    }

    @Override
    public int getColumnCount()
    {
        return model != null ? model.getColumnCount() : 0;
    }

    @Override
    public String getColumnName(int i)
    {
        return model.getColumnName(i);
    }

    @Override
    public Class getColumnClass(int i)
    {
        return model.getColumnClass(i);
    }

    @Override
    public boolean isCellEditable(int i, int j)
    {
        return model.isCellEditable(i, j);
    }

    /**
     * Compares rows i and j of the wrapped model (model rows, not view rows) in column k,
     * returning -1, 0 or 1, with nulls first. Only classes whose direct superclass is Number, such
     * as Integer or Double, compare numerically, so 3 sorts before 12; other unhandled classes
     * fall back to toString, where "12" sorts before "3". Dates compare by time, strings by
     * case-sensitive compareTo, and false sorts before true.
     */
    public int compareRowsByColumn(int i, int j, int k)
    {
        Class class1 = model.getColumnClass(k);
        TableModel tablemodel = model;
        Object obj = tablemodel.getValueAt(i, k);
        Object obj2 = model.getValueAt(j, k);
        if (obj == null && obj2 == null)
        {
            return 0;
        }
        if (obj == null)
        {
            return -1;
        }
        if (obj2 == null)
        {
            return 1;
        }
        int l1;
        if (class1.getSuperclass() == java.lang.Number.class)
        {
            double d = ((Number)model.getValueAt(i, k)).doubleValue();
            double d1 = ((Number)model.getValueAt(j, k)).doubleValue();
            if (d < d1)
            {
                return -1;
            }
            return d > d1 ? 1 : 0;
        }
        if (class1 == java.util.Date.class)
        {
            long l = ((Date)model.getValueAt(i, k)).getTime();
            long l2 = ((Date)model.getValueAt(j, k)).getTime();
            if (l < l2)
            {
                return -1;
            }
            return l <= l2 ? 0 : 1;
        }
        if (class1 == java.lang.String.class)
        {
            int i1 = ((String)model.getValueAt(i, k)).compareTo((String)model.getValueAt(j, k));
            if (i1 < 0)
            {
                return -1;
            }
            return i1 <= 0 ? 0 : 1;
        }
        if (class1 == java.lang.Boolean.class)
        {
            boolean flag = ((Boolean)model.getValueAt(i, k)).booleanValue();
            boolean flag1 = ((Boolean)model.getValueAt(j, k)).booleanValue();
            if (flag == flag1)
            {
                return 0;
            }
            return flag ? 1 : -1;
        }
        Object obj4 = model.getValueAt(i, k);
        Object obj5 = model.getValueAt(j, k);
        l1 = obj4.toString().compareTo(obj5.toString());
        if (l1 < 0)
        {
            return -1;
        } else
        {
            return l1 <= 0 ? 0 : 1;
        }
    }

    /**
     * The first sort column with a nonzero result decides, and descending order flips its sign;
     * equal rows return 0, which the merge treats as keep-left, so the sort is stable.
     */
    private int compare(int i, int j)
    {
        compareCount++;
        for (int k = 0; k < sortColumns.size(); k++)
        {
            int l = ((Integer)sortColumns.elementAt(k)).intValue();
            int i1 = compareRowsByColumn(i, j, l);
            if (i1 == 0)
            {
                continue;
            }
            if (ascending)
            {
                return i1;
            } else
            {
                return -i1;
            }
        }

        return 0;
    }

    public final void resetIndexes()
    {
        int i = model.getRowCount();
        rowIndexes = new int[i];
        for (int j = 0; j < i; j++)
        {
            rowIndexes[j] = j;
        }

    }

    @Override
    public void tableChanged(TableModelEvent tablemodelevent)
    {
        // Any model change discards the current sort; sortColumn and ascending keep their values,
        // but rows show in model order until sorted again.
        resetIndexes();
        fireTableChanged(tablemodelevent);
    }

    private void checkRowCount()
    {
        if (rowIndexes.length != model.getRowCount())
        {
            System.err.println("Sorter not informed of a change in model.");
        }
    }

    /**
     * Sorting starts from the current mapping rather than from model order, so rows that tie keep
     * their previous relative order; the clone gives mergeSort a second array holding the same
     * entries.
     */
    public final void sort()
    {
        checkRowCount();
        compareCount = 0;
        int ai[] = (int[])rowIndexes.clone();
        mergeSort(ai, rowIndexes, 0, rowIndexes.length);
    }

    /**
     * Sorts ai1[i, j) using ai as scratch: the recursive calls swap the arrays so each half ends
     * up sorted in ai, and the merge then writes into ai1. Both arrays must hold the same entries
     * in the range on entry, which is why ranges shorter than 2 need no work.
     */
    private void mergeSort(int ai[], int ai1[], int i, int j)
    {
        if (j - i < 2)
        {
            return;
        }
        int k = (i + j) / 2;
        mergeSort(ai1, ai, i, k);
        mergeSort(ai1, ai, k, j);
        int l = i;
        int i1 = k;
        // both halves already in order: copy them over unchanged
        if (j - i >= 4 && compare(ai[k - 1], ai[k]) <= 0)
        {
            for (int k1 = i; k1 < j; k1++)
            {
                ai1[k1] = ai[k1];
            }

            return;
        }
        for (int j1 = i; j1 < j; j1++)
        {
            // Takes from the left half when the right half is used up or the left entry is not
            // greater; merging 2,5 with 3,4 yields 2,3,4,5.
            if (i1 >= j || l < k && compare(ai[l], ai[i1]) <= 0)
            {
                ai1[j1] = ai[l++];
            } else
            {
                ai1[j1] = ai[i1++];
            }
        }

    }

    @Override
    public Object getValueAt(int i, int j)
    {
        checkRowCount();
        return model.getValueAt(rowIndexes[i], j);
    }

    @Override
    public void setValueAt(Object obj, int i, int j)
    {
        checkRowCount();
        model.setValueAt(obj, rowIndexes[i], j);
    }

    public void sortByColumn(int i, boolean flag)
    {
        ascending = flag;
        sortColumn = i;
        sortColumns.removeAllElements();
        sortColumns.addElement(new Integer(i));
        sort();
        fireTableChanged(new TableModelEvent(this));
    }

    public final void installSortListener(JTable jtable)
    {
        jtable.setColumnSelectionAllowed(false);
        MouseListener mouselistener;
        JTableHeader jtableheader;
        mouselistener = createHeaderListener(jtable, this);
        jtableheader = jtable.getTableHeader();
        jtableheader.addMouseListener(mouselistener);
    }

    protected MouseListener createHeaderListener(JTable jtable, SortingTableModel tablesorter)
    {
        return new SortHeaderListener(this, jtable, tablesorter);
    }
}
