/*
 * Wraps a table cell renderer so that unselected rows alternate between two background colours,
 * with even row indices taking one and odd indices the other. Each call uses the renderer given at
 * construction or, when that is null, the table's default renderer for the value's class. That
 * renderer builds the component, and this class then changes only its background.
 */
package esign;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

public final class AlternatingRowRenderer
    implements TableCellRenderer
{

    /**
     * As with evenRowColor, a null here is replaced by the table background the first time an odd
     * row is painted, and that colour then stays even if the table background changes later.
     */
    private Color oddRowColor;
    private Color evenRowColor;
    private TableCellRenderer delegate;

    public AlternatingRowRenderer(Color color, Color color1, TableCellRenderer tablecellrenderer)
    {
        delegate = null;
        delegate = tablecellrenderer;
        oddRowColor = color;
        // A null evenRowColor makes even rows take the table background on their first paint.
        evenRowColor = color1;
    }

    @Override
    public final Component getTableCellRendererComponent(JTable jtable, Object obj, boolean flag, boolean flag1, int i, int j)
    {
        TableCellRenderer tablecellrenderer = null;
        if(delegate == null)
        {
            // With no delegate, a null cell value falls back to the renderer registered for
            // Object.
            Class valueClass = null;
            if(obj != null)
                valueClass = obj.getClass();
            else
                valueClass = Object.class;
            tablecellrenderer = jtable.getDefaultRenderer(valueClass);
        } else
        {
            tablecellrenderer = delegate;
        }
        Component component = tablecellrenderer.getTableCellRendererComponent(jtable, obj, flag, flag1, i, j);
        // Selected cells keep whatever background the underlying renderer gave them.
        if(flag)
            return component;
        if(i % 2 == 0)
        {
            if(evenRowColor == null)
                evenRowColor = jtable.getBackground();
            component.setBackground(evenRowColor);
        } else
        {
            if(oddRowColor == null)
                oddRowColor = jtable.getBackground();
            component.setBackground(oddRowColor);
        }
        return component;
    }
}
