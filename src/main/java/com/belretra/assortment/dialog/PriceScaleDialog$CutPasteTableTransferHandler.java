package com.belretra.assortment.dialog;

import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.util.StringTokenizer;
import java.util.logging.Level;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.TransferHandler;

/**
 * Table cut/copy/paste implementation
 */
public class PriceScaleDialog$CutPasteTableTransferHandler extends TransferHandler {
    private TransferHandler defaultHandler;
    private PriceScaleDialog dialog;

    public PriceScaleDialog$CutPasteTableTransferHandler(PriceScaleDialog dialog, TransferHandler handler) {
        super();

        this.dialog = dialog;
        this.defaultHandler = handler;
    }

    @Override
    public void exportToClipboard(JComponent source, Clipboard clipboard, int action) {
        // A cut is exported as a plain copy, and the rows are then removed by deleteSelectedRows.
        // That keeps the blank last row in place.
        defaultHandler.exportToClipboard(source, clipboard, (action == TransferHandler.MOVE) ? TransferHandler.COPY : action);

        if ((action == TransferHandler.MOVE) && (source == dialog.table)) {
            dialog.deleteAction.deleteSelectedRows();
        }
    }

    @Override
    public int getSourceActions(JComponent c) {
        return TransferHandler.COPY_OR_MOVE;
    }

    @Override
    public boolean importData(JComponent dest, Transferable t) {
        if (dest == dialog.table) {
            // Any open cell edit is ended first, so the editor cannot write its value over the
            // pasted one afterwards.
            if (dialog.table.getCellEditor() != null) {
                dialog.table.getCellEditor().stopCellEditing();
            }

            try {
                String str = (String) t.getTransferData(DataFlavor.stringFlavor);
                int row = dialog.table.getSelectedRow();
                int col = dialog.table.getSelectedColumn();

                if (str != null) {
                    JTable table = dialog.table;
                    int startCol = (col < 0) ? 0 : col;
                    int currentRow = (row < 0) ? 0 : row;

                    new PriceScaleDialog$BigDecimalCellEditor();

                    /* lines are separated by CR/LF, cells within a line by tabs */
                    StringTokenizer lines = new StringTokenizer(str, "\r\n", true);
                    int columnCount = table.getColumnCount();
                    int currentCol = startCol;

                    while (lines.hasMoreTokens()) {
                        String line = lines.nextToken();

                        // "\r" tokens are dropped and only "\n" moves to the next row, so CRLF and
                        // LF each count once. An empty line still advances a row.
                        if (!line.equals("\r")) {
                            if (line.equals("\n")) {
                                currentRow++;
                                continue;
                            }

                            StringTokenizer cells = new StringTokenizer(line, "\t", true);

                            // Past the end, writing goes into the blank last row, and one is added
                            // if needed. Editing that row then appends a fresh blank row through
                            // the table format.
                            if (currentRow >= dialog.table.getRowCount()) {
                                currentRow = dialog.ensureTrailingEmptyRow();
                            }

                            // Cells beyond the last column are dropped.
                            while (cells.hasMoreTokens() && currentCol < columnCount) {
                                String cell = cells.nextToken();

                                // A tab token at this point means the cell before it was empty.
                                if (cell.equals("\t")) {
                                    /* an empty cell */
                                    table.setValueAt(null, currentRow, currentCol++);
                                    continue;
                                }

                                table.setValueAt(PriceScaleDialog$BigDecimalCellEditor.fromString(cell), currentRow, currentCol++);

                                /* skip the separator following the cell */
                                if (cells.hasMoreTokens()) {
                                    cells.nextToken();
                                }
                            }

                            currentCol = startCol;
                        }
                    }

                    dialog.ensureTrailingEmptyRow();
                }
            } catch (Exception error) {
                // Any failure, such as clipboard content without text, is only logged. Rows
                // already pasted stay.
                PriceScaleDialog.log.log(Level.SEVERE, "error while importing", error);
            }
        }

        return false;
    }
}
