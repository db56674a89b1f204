/*
 * Renders table cells as rich text and grows each row to fit its content. Each render copies the
 * colours, border, font and text from a plain DefaultTableCellRenderer. It then measures the
 * preferred height at the cell's width, records it per table, row and column, and sets the row to
 * the tallest height recorded in any column that uses an AutoHeightCellRenderer. Heights are known
 * only for cells that have already been rendered.
 */
package com.belretra.parkettstudio.ui;

import java.awt.Component;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

public final class AutoHeightCellRenderer extends RichTextPane implements TableCellRenderer {
    private final DefaultTableCellRenderer defaultRenderer=new DefaultTableCellRenderer();
    /**
     * Maps table to row Integer to column Integer to preferred height Integer; re-rendering a cell
     * overwrites its entry, and nothing here removes entries.
     */
    private final java.util.Map heightsByTable=new HashMap();

    public AutoHeightCellRenderer() {
        super();
    }

    @Override
    public final Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
        // The default renderer is run only for the selection and focus styling it computes, which
        // is then copied onto this pane.
        defaultRenderer.getTableCellRendererComponent(table,value,isSelected,hasFocus,row,column);
        setForeground(defaultRenderer.getForeground());
        setBackground(defaultRenderer.getBackground());
        setBorder(defaultRenderer.getBorder());
        setFont(defaultRenderer.getFont());
        setRichText(defaultRenderer.getText());
        TableColumnModel columnModel=table.getColumnModel();
        int width;
        if (table instanceof SpanningTable) {
            ProjectTreeTableModel model=((SpanningTable)table).getRowModel();
            // A SpanningTable sums the width of the model's target column and the next span-1
            // columns; for example, span 3 at column 2 adds columns 2, 3 and 4.
            int targetColumn=model.getColumnSpan(row,column);
            int span=model.getRowSpan(row,targetColumn);
            width=columnModel.getColumn(targetColumn).getWidth();
            for (int i=1; i<span; i++) width+=columnModel.getColumn(targetColumn+i).getWidth();
        } else width=columnModel.getColumn(column).getWidth();
        // Fixing the width first makes the preferred height the height of the content laid out at
        // that width.
        setSize(width,100000);
        int preferredHeight=(int)getPreferredSize().getHeight();
        Map rowHeights=(Map)heightsByTable.get(table);
        if (rowHeights==null) {
            heightsByTable.put(table,rowHeights=new HashMap());
        }
        Map columnHeights=(Map)rowHeights.get(new Integer(row));
        if (columnHeights==null) {
            rowHeights.put(new Integer(row),columnHeights=new HashMap());
        }
        columnHeights.put(new Integer(column),new Integer(preferredHeight));
        int rowHeight=computeRowHeight(table,row);
        // JTable.setRowHeight triggers a resize and repaint, so it is skipped when the height is
        // unchanged.
        if (rowHeight!=table.getRowHeight(row)) table.setRowHeight(row,rowHeight);
        return this;
    }

    /**
     * Takes the maximum stored height across columns whose renderer is an AutoHeightCellRenderer,
     * reading each renderer's own map; a missing table or row entry counts as 0, and other
     * renderers are ignored.
     */
    private static int computeRowHeight(JTable table, int row) {
        int rowHeight=0;
        for (Enumeration columns=table.getColumnModel().getColumns(); columns.hasMoreElements();) {
            TableColumn column=(TableColumn)columns.nextElement();
            TableCellRenderer renderer=column.getCellRenderer();
            if (renderer instanceof AutoHeightCellRenderer) {
                int height=0;
                AutoHeightCellRenderer cellRenderer=(AutoHeightCellRenderer)renderer;
                Map rowHeights=(Map)cellRenderer.heightsByTable.get(table);
                if (rowHeights==null) height=0;
                else {
                    Map columnHeights=(Map)rowHeights.get(new Integer(row));
                    if (columnHeights==null) height=0;
                    else {
                        for (Iterator entries=columnHeights.entrySet().iterator(); entries.hasNext();) {
                            Map.Entry entry=(Map.Entry)entries.next();
                            height=Math.max(height,((Integer)entry.getValue()).intValue());
                        }
                    }
                }
                rowHeight=Math.max(rowHeight,height);
            }
        }
        return rowHeight;
    }
}
