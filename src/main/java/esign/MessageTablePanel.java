/*
 * Builds a sortable JTable of messages with a severity column and a message column. Both
 * constructors route to initTable, which wraps either a supplied MarkerTableModel or one built
 * from a Vector in a SortingTableModel. The table therefore reads its rows through the sorter.
 * autoSizeColumns can be called afterwards to set each column's preferred width from its header
 * and its longest cell text.
 */
package esign;

import com.belretra.util.ApplicationConfig;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

// Referenced classes of package esign:
//            SeverityCellRenderer, SortingTableModel, MarkerTableModel

public final class MessageTablePanel
{

    public static final String COLUMN_NAMES[] = {
        "severity", "message"
    };
    private SortingTableModel sorter;
    private JTable table;
    private MarkerTableModel model;
    /**
     * The icons are loaded from file paths relative to the working directory when the class is
     * initialised.
     */
    static final ImageIcon ERROR_ICON = new ImageIcon("media/error_tsk.gif");
    static final ImageIcon WARN_ICON = new ImageIcon("media/warn_tsk.gif");
    static final ImageIcon INFO_ICON = new ImageIcon("media/info_tsk.gif");

    public MessageTablePanel(Vector vector)
    {
        String as[];
        as = COLUMN_NAMES;
        initTable(as, null, vector);
    }

    public MessageTablePanel(MarkerTableModel markertablemodel)
    {
        String as[];
        as = COLUMN_NAMES;
        initTable(as, markertablemodel, null);
    }

    private void initTable(String as[], MarkerTableModel markertablemodel, Vector vector)
    {
        JPanel jpanel;
        TableColumnModel tablecolumnmodel;
        jpanel = new JPanel();
        jpanel.setLayout(new BorderLayout());
        sorter = new SortingTableModel();
        // A supplied model takes precedence and the vector is ignored; otherwise a new model is
        // built from the column names and the vector.
        markertablemodel = ((markertablemodel) != null) ? markertablemodel : new MarkerTableModel(as, vector);
        model = markertablemodel;
        sorter.setModel(model);
        table = new JTable(sorter);
        // Mode 0 is JTable.AUTO_RESIZE_OFF, so columns keep the preferred widths that
        // autoSizeColumns sets instead of being fitted to the viewport.
        table.setAutoResizeMode(0);
        table.setShowGrid(false);
        tablecolumnmodel = table.getColumnModel();
        for (int i = 0; i < as.length; i++)
        {
            // The == compares references; it matches because both constructors pass COLUMN_NAMES,
            // whose "severity" is the same interned literal as the one here.
            tablecolumnmodel.getColumn(i).setCellRenderer((as[i] == "severity") ? ((TableCellRenderer) (new SeverityCellRenderer())) : ((TableCellRenderer) (new DefaultTableCellRenderer())));
        }

        sorter.installSortListener(table);
    }

    public final JTable getTable()
    {
        return table;
    }

    /**
     * Each column gets the larger of its header width plus 5 and the rendered width of its longest
     * cell text plus 10; for example, a 60-pixel header and a 120-pixel widest cell give 130.
     * Cells are picked by character count, not pixels, so only one value per column is rendered
     * and measured.
     */
    public final void autoSizeColumns()
    {
        for (int i = 0; i < table.getColumnCount(); i++)
        {
            JTable table1 = table;
            int j = i;
            if (table1 == null)
            {
                throw new IllegalArgumentException("table can't be null");
            }
            if (j < 0 || j > table1.getColumnCount())
            {
                throw new IllegalArgumentException("invalid col " + j);
            }
            JTableHeader jtableheader;
            TableCellRenderer tablecellrenderer;
            tablecellrenderer = null;
            jtableheader = table1.getTableHeader();
            if (jtableheader != null)
            {
                tablecellrenderer = jtableheader.getDefaultRenderer();
            }

            TableColumnModel tablecolumnmodel;
            tablecolumnmodel = table1.getColumnModel();
            TableModel tablemodel;
            TableColumn tablecolumn;
            int k;
            int l;
            tablemodel = table1.getModel();
            k = tablemodel.getRowCount();
            tablecolumn = tablecolumnmodel.getColumn(j);
            l = -1;
            TableCellRenderer tablecellrenderer1;
            // A column's own header renderer takes precedence over the header's default renderer;
            // with neither, l stays -1 and only the cell width counts.
            tablecellrenderer1 = tablecolumn.getHeaderRenderer();
            if (tablecellrenderer1 == null)
            {
                tablecellrenderer1 = tablecellrenderer;
            }
            if (tablecellrenderer1 != null)
            {
                Component component;
                component = tablecellrenderer1.getTableCellRendererComponent(table1, tablecolumn.getHeaderValue(), false, false, -1, j);
                l = component.getPreferredSize().width;   // get the prefered size and add that to the width
                l += 5;
            }
            Object obj1 = null;
            int i1 = -1;
            // Scans rows from last to first and replaces the candidate only on a strictly longer
            // string, so among equal lengths the highest row wins; null values are skipped, and
            // with no rows obj1 stays null and is rendered as null.
            for (int j1 = k - 1; j1 >= 0; j1--)
            {
                Object obj2 = table1.getValueAt(j1, j);
                String s;
                if (obj2 == null || (s = obj2.toString()) == null)
                {
                    continue;
                }
                int i2 = s.length();
                if (i2 > i1)
                {
                    i1 = i2;
                    obj1 = obj2;
                }
            }

            TableCellRenderer tablecellrenderer2;
            int k1;
            tablecellrenderer2 = table1.getCellRenderer(0, j);
            Component component = tablecellrenderer2.getTableCellRendererComponent(table1, obj1, false, false, -1, j);
            k1 = component.getPreferredSize().width;
            k1 += 10;
            int l1 = Math.max(l, k1);
            if (l1 >= 0)
            {
                tablecolumn.setPreferredWidth(l1);
            }
        }

    }

    protected static String getString(String s)
    {
        return ApplicationConfig.getLocalizedString(s);
    }

}
