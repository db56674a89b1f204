/*
 * Table that fills a taller viewport and types each column by its first row's value.
 */
package esign;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.table.TableModel;

final class ViewportTable extends JTable
{

    ViewportTable(QuoteManagerDialog quotemanagerdialog, TableModel tablemodel)
    {
        super(tablemodel);
    }

    @Override
    public final boolean getScrollableTracksViewportHeight()
    {
        Component component;
        if((component = getParent()) instanceof JViewport)
        {
            component.repaint();
            // The table stretches only while the viewport is taller than the table's preferred
            // height.
            return component.getHeight() > getPreferredSize().height;
        } else
        {
            return false;
        }
    }

    @Override
    public final Class getColumnClass(int i)
    {
        Object obj;
        // An empty table or a null first cell falls back to the inherited column class.
        if(getRowCount() > 0 && (obj = getValueAt(0, i)) != null)
        {
            return obj.getClass();
        } else
        {
            return super.getColumnClass(i);
        }
    }
}
