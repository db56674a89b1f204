/*
 * Builds the quote table for an Invoice. The invoice is wrapped in a ProjectTreeTableModel, and
 * seven columns for model indices 0 to 6 (position, quantity, unit, package flag, name, unit
 * price, total) are each given a header, renderer, optional editor and preferred width. A
 * ScrollableTable is then built from the model and column model, and column minimum widths are
 * raised so that text headers fit. Renderers and editors are shared between columns, so changing
 * one changes every column that uses it.
 */
package com.belretra.parkettstudio.ui;

import com.belretra.assortment.editor.NumericCellEditor;
import com.belretra.assortment.editor.PriceCellEditor;
import com.belretra.assortment.renderer.NumericCellRenderer;
import com.belretra.assortment.renderer.PriceCellRenderer;

import esign.Invoice;

import java.awt.Component;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * Builds the quote table.
 * 
 *
 */
public final class QuoteTableBuilder {

    /** Logger to use. */
    static Logger log = Logger.getLogger(
            "com.belretra.parkettstudio.ui.QuoteTableBuilder");

    /**
     * Builds the table model, creates the table.
     */
    public final SpanningTable build(QuoteCreator creator, Invoice quote) {
        // The same model object is later passed twice to the ScrollableTable constructor.
        ProjectTreeTableModel model = new ProjectTreeTableModel(quote);
        
        // create column model

        DefaultTableColumnModel columnModel = new DefaultTableColumnModel();
        TableColumn column;

        // line number

        column = new TableColumn(0);
        String title = QuoteCreator.getString("Quote.line.position");
        // A missing or empty localized title is replaced by a single space, so the header value is
        // never null or empty.
        if (title == null || title.length() == 0) {
            title = " ";
        }
        column.setHeaderValue(title);
        DefaultTableCellRenderer tableCellRenderer =
                new DefaultTableCellRenderer();
        tableCellRenderer.setVerticalAlignment(SwingConstants.TOP);
        column.setCellRenderer(tableCellRenderer);
        column.setPreferredWidth(50);
        columnModel.addColumn(column);

        // quantity

        NumericCellRenderer numericRenderer = new NumericCellRenderer();
        numericRenderer.setVerticalAlignment(SwingConstants.TOP);
        NumericCellEditor numericEditor = new NumericCellEditor();
        PriceCellRenderer priceRenderer = new PriceCellRenderer();
        priceRenderer.setVerticalAlignment(SwingConstants.TOP);
        PriceCellEditor priceEditor = new PriceCellEditor(true);
        AutoHeightCellRenderer nameRenderer = new AutoHeightCellRenderer();
        RichTextCellEditor nameEditor = new RichTextCellEditor();
        column = new TableColumn(1);
        column.setHeaderValue(QuoteCreator.getString("Quote.line.quantity"));
        // The quantity column's renderer receives both the name renderer and the numeric renderer.
        column.setCellRenderer(
                new DelegatingCellRenderer(nameRenderer, numericRenderer));
        column.setCellEditor(numericEditor);
        columnModel.addColumn(column);

        // units

        column = new TableColumn(2);
        column.setHeaderValue(QuoteCreator.getString("Quote.line.unit"));
        // The unit renderer comes from the creator's formatter and is also handed to the combo box
        // editor, so the alignment set next applies to that shared object.
        UnitCellRenderer unitRenderer = creator.formatter.getUnitFormat();
        unitRenderer.setVerticalAlignment(SwingConstants.TOP);

        column.setCellRenderer(unitRenderer);
        column.setCellEditor(new UnitComboBoxCellEditor(unitRenderer));
        columnModel.addColumn(column);

        // package price

        column = new TableColumn(3);
        // This header shows an icon instead of text, and because it has its own header renderer,
        // adjustColumnWidths skips this column.
        column.setHeaderValue(new ImageIcon("media/package.png"));
        column.setHeaderRenderer(new TooltipHeaderRenderer(
                QuoteCreator.getString("QuoteCreator.package.tooltip")));
        column.setCellRenderer(new CheckBoxCellRenderer());
        column.setCellEditor(new PackageCellEditor());
        column.setPreferredWidth(50);
        columnModel.addColumn(column);

        // name

        column = new TableColumn(4);
        column.setHeaderValue(QuoteCreator.getString("Quote.line.name"));

        column.setCellRenderer(nameRenderer);
        column.setCellEditor(nameEditor);
        column.setPreferredWidth(500);
        columnModel.addColumn(column);

        // unit price

        column = new TableColumn(5);
        column.setHeaderValue(QuoteCreator.getString("Quote.line.unitPrice"));
        column.setCellRenderer(priceRenderer);
        column.setCellEditor(priceEditor);
        column.setPreferredWidth(100);
        columnModel.addColumn(column);

        // total

        column = new TableColumn(6);
        column.setHeaderValue(QuoteCreator.getString("Quote.line.total"));
        column.setCellRenderer(priceRenderer);
        column.setPreferredWidth(150);
        columnModel.addColumn(column);

        // create table component

        SpanningTable table =
                new ScrollableTable(this, model, model, columnModel);
        table.setShowGrid(false);
        // Widths are adjusted only after the table exists, because the measurement uses the
        // table's own header renderer.
        adjustColumnWidths(table);
        // nameEditor, already the editor of the name column, is also set as the table's current
        // cell editor.
        table.setCellEditor(nameEditor);

        return table;
    }

    /**
     * Adjusts the minimum width of all columns so that the header fits.
     *
     */
    private static void adjustColumnWidths(JTable table) {
        JTableHeader header = table.getTableHeader();
        TableCellRenderer headerRenderer =
                header.getDefaultRenderer();

        TableColumnModel tcm = table.getColumnModel();

        for (int i = 0; i < tcm.getColumnCount(); i++) {
            TableColumn col = tcm.getColumn(i);

            // Only columns without their own header renderer are measured, which here excludes the
            // package column.
            TableCellRenderer renderer = col.getHeaderRenderer();
            if (renderer == null) {
                renderer = headerRenderer;

                // Row -1 asks the renderer for a header cell rather than a body cell.
                Component c = renderer.getTableCellRendererComponent(table,
                        col.getHeaderValue(), false, false, -1, i);

                // Example: a header text 60 pixels wide with a column margin of 1 gives a minimum
                // of 66; the minimum is only ever raised, never lowered.
                int width = c.getPreferredSize().width + 5
                        + tcm.getColumnMargin();

                if (col.getMinWidth() < width) {
                    col.setMinWidth(width);
                }
            }
        }
    }
}
