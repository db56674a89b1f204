package com.belretra.assortment.action;

import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.TableRow;
import com.belretra.assortment.model.TableSorter;
import com.belretra.assortment.undo.RowUndoableEdit;

import esign.UndoRedoManager;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;

import javax.swing.Action;
import javax.swing.JOptionPane;

/**
 * Edit menu action which inserts a new row at the selected row and fills it
 * from the clipboard if the clipboard holds a complete row.
 */

public class InsertRowAction extends PasteAction {

    /**
     * Hash of the clipboard text last inserted as a full row. It is static, so all instances share
     * it. A different text with an equal hash counts as already inserted.
     */
    private static int lastInsertedHash = -1;

    /**
     * Creates a new <code>InsertRowAction</code> instance.
     *
     * @param id the id of the action
     */

    public InsertRowAction(String id) {
        super(id);
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        AbstractAssortmentTable table;
        AssortmentTableModel model;
        TableSorter tableModel;
        UndoRedoManager undoManager;
        TableRow row, currentRow;
        RowUndoableEdit undoable;
        String text;
        Dimension size;
        boolean forceNewRow;
        int selRow = -1;

        table = DefaultAssortmentApp.instance.getFocusedTable();
        text = getClipboardText();
        size = measureGrid(text);
        if (table != null) {
            model = table.getAssortmentModel();

            // check if it is allowed to use a single row from the clipboard
            forceNewRow = (size.width == table.getAssortmentModel().getColumnCount()) &&
                    (size.height == 1) &&
                    (lastInsertedHash != text.hashCode());
            // A full row means one line with exactly one cell per column. The first pasteCells
            // call runs before any row is added, so a false result aborts with a warning.
            if (forceNewRow && !pasteCells(parseGrid(text, size),
                    new Rectangle(0, 0, size.width - 1, 0), table, true)) {
                JOptionPane.showMessageDialog(DefaultAssortmentApp.instance.getFrame(),
                        Utilities.getString(getId() + ".warning.HasWrongType"),
                        Utilities.getString("WARNING"), JOptionPane.WARNING_MESSAGE);
                return;
            }

            // add new row
            row = (TableRow)model.getTemplateRow().clone();
            tableModel = (TableSorter)table.getModel();
            // A row is inserted only when a row is selected. The undo edit covers just this
            // insertion.
            if ((selRow = table.getSelectedRow()) != -1) {
                undoManager = DefaultAssortmentApp.instance.getUndoManager();
                undoManager.beginEdit();
                undoable = new RowUndoableEdit(tableModel, row, selRow,
                        Utilities.getString(getId() + ".undo.text"));
                tableModel.setRow(row, selRow);
                undoManager.postEdit(undoable);
                undoManager.endEdit(null);
            }

            // insert cells from clipboard into newly created row
            if (forceNewRow && selRow != -1) {
                pasteCells(parseGrid(text, size), new Rectangle(0, selRow, size.width - 1, 0),
                        table, false);
                // Recorded so that repeating the action with the same clipboard inserts an empty
                // template row.
                lastInsertedHash = text.hashCode();
            }
        }
    }

    /**
     * Updates the action name depending on whether the clipboard holds a
     * complete row that has not been inserted yet.
     */

    public void updateEnabled() {
        AbstractAssortmentTable table;
        Dimension size;
        String text;
        boolean forceNewRow;

        table = DefaultAssortmentApp.instance.getFocusedTable();
        text = getClipboardText();
        size = measureGrid(text);

        forceNewRow = (table != null) &&
                (size.width == table.getAssortmentModel().getColumnCount()) &&
                (size.height == 1) && (lastInsertedHash != text.hashCode());

        // The label uses the same full-row test as actionPerformed, choosing ".text2" or ".text".
        putValue(Action.NAME, Utilities.getString(getId() + (forceNewRow ? ".text2" : ".text")));
    }

}
