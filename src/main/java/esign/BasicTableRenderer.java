/*
 * Paints a table through the Swing BasicTableUI hooks but walks the cells itself, so one cell can
 * stand for several columns. paint picks the rows under the clip. paintRow asks the
 * SpanningTable's row model for the span at each column and skips the columns that span covers.
 * paintCell draws the grid, shrinks the cell by the margins, and then either places the editor
 * component or stamps the renderer through rendererPane. All three use the inherited table field,
 * which BasicTableUI sets when the UI is installed.
 */
package esign;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicTableUI;
import javax.swing.table.TableCellRenderer;

import com.belretra.parkettstudio.ui.ProjectTreeTableModel;
import com.belretra.parkettstudio.ui.SpanningTable;

/**
 * The table renderer handles table cells which span over more than a single table cell.
 */
public final class BasicTableRenderer extends BasicTableUI
{
    // from ComponentUI

    /**
     * Paints only the rows intersecting the clip area.
     */
    @Override
    public final void paint(final Graphics graphics, final JComponent ignored)
    {
        final Rectangle clip = graphics.getClipBounds();
        final int startingRow = table.rowAtPoint(new Point(0, clip.y));
        int endingRow = table.rowAtPoint(new Point(0, (clip.y + clip.height)));

        // rowAtPoint returns -1 when the clip's bottom edge lies below the last row, so painting
        // then runs to the last row; with 5 rows that is row 4.
        if (endingRow < 0)
            endingRow = table.getRowCount() - 1;

        for (int row = startingRow; row <= endingRow; row++)
            paintRow(row, graphics);
    }

    /**
     * Paints the visible cells of one row, skipping the columns covered by a span.
     */
    private void paintRow(final int row, final Graphics graphics)
    {
        final Rectangle cliping = graphics.getClipBounds();

        for (int column = 0; column < table.getColumnCount(); column++)
        {
            Rectangle outer = table.getCellRect(row, column, true);
            if (!outer.intersects(cliping))
                continue;

            // The table must be a SpanningTable, otherwise this cast throws ClassCastException.
            final ProjectTreeTableModel tableModel =
                ((SpanningTable) table).getRowModel();

            final int spanColumn = tableModel.getColumnSpan(row, column);

            paintCell(outer, graphics, spanColumn, row);
            // Skips the columns the span covers: a getRowSpan result of 3 at column 1 gives column
            // 3, and the loop's increment then moves on to column 4; a result of 1 adds nothing.
            column += tableModel.getRowSpan(row, spanColumn) - 1;
        }
    }

    // private

    private void paintCell(final Rectangle outer, final Graphics graphics, final int column, final int row)
    {
        int spacingHeight = table.getRowMargin();
        int spacingWidth = table.getColumnModel().getColumnMargin();
        // cell refers to the same Rectangle as outer, so the shrinking below changes the caller's
        // rectangle too; paintRow fetches a new one for each column.
        Rectangle cell = outer;

        // Draw the grid around the cell

        if (table.getShowHorizontalLines() && table.getShowVerticalLines())
        {
            final Color r = graphics.getColor();
            graphics.setColor(table.getGridColor());
            // Width and height minus one keep the outline inside the cell, since drawRect covers
            // width + 1 by height + 1 pixels.
            graphics.drawRect(cell.x, cell.y, cell.width - 1, cell.height - 1);
            graphics.setColor(r);
        }

        // shrink the outer frame of a table cell to leave some gap

        cell.setBounds(cell.x + spacingWidth / 2, cell.y + spacingHeight / 2,
                cell.width - spacingWidth, cell.height - spacingHeight);

        // Draw

        if (table.isEditing()
                && table.getEditingRow() == row
                && table.getEditingColumn() == column)
        {
            final Component component = table.getEditorComponent();

            component.setBounds(cell);
            component.validate();
        }
        else
        {
            final TableCellRenderer renderer =
                table.getCellRenderer(row, column);

            final Component component =
                table.prepareRenderer(renderer, row, column);

            if (component.getParent() == null)
                rendererPane.add(component);

            // The final true asks the CellRendererPane to validate the component before painting
            // it into the shrunken cell.
            rendererPane.paintComponent(graphics, component, table, cell.x,
                    cell.y, cell.width, cell.height, true);
        }

    }
}
