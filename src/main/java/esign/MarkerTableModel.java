package esign;

import com.belretra.util.IMarker;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model over a list of markers: one row a marker, one column a marker attribute, such as
 * "severity" and "message".
 */
public class MarkerTableModel extends AbstractTableModel
{
    private String[] columns;
    private Vector markers;

    public MarkerTableModel()
    {
        this(MessageTablePanel.COLUMN_NAMES, null);
    }

    /**
     * @param columns the marker attributes shown, one a column
     * @param markers the markers; null for none
     */
    public MarkerTableModel(String[] columns, Vector markers)
    {
        this.columns = columns;
        this.markers = markers != null ? markers : new Vector();
    }

    public final void addMarker(IMarker marker)
    {
        markers.add(marker);
        fireTableRowsInserted(markers.size() - 1, markers.size() - 1);
    }

    public final IMarker getMarker(int row)
    {
        return (IMarker) markers.get(row);
    }

    @Override
    public int getRowCount()
    {
        return markers.size();
    }

    @Override
    public int getColumnCount()
    {
        return columns.length;
    }

    @Override
    public String getColumnName(int column)
    {
        return columns[column];
    }

    @Override
    public Object getValueAt(int row, int column)
    {
        Object value = getMarker(row).getAttribute(columns[column]);
        // a throwable is shown by its message
        if (value instanceof Throwable)
        {
            value = value.toString();
        }
        return value;
    }
}
