package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.enter;
import static com.belretra.assortment.AssortmentFixture.focus;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.assortment.AssortmentFixture.table;
import static com.belretra.assortment.AssortmentFixture.value;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.CopyAction;
import com.belretra.assortment.action.CutAction;
import com.belretra.assortment.action.DeleteAction;
import com.belretra.assortment.action.InsertRowAction;
import com.belretra.assortment.action.PasteAction;
import com.belretra.assortment.action.RedoAction;
import com.belretra.assortment.action.UndoAction;
import com.belretra.assortment.component.AbstractAssortmentTable;

import java.awt.event.ActionEvent;
import java.math.BigDecimal;

import javax.swing.Action;

import org.junit.jupiter.api.Test;

/**
 * Editing the tables of the assortment editor: cells, rows, the clipboard and the undo history,
 * through the actions of the Edit menu.
 */
class TableEditingTest {

    private static void perform(Action action, AbstractAssortmentTable table) throws Exception {
        onEdt(() -> action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "")));
    }

    private static void select(AbstractAssortmentTable table, int row0, int row1, int col0, int col1) throws Exception {
        focus(table);
        onEdt(() -> {
            table.setRowSelectionInterval(row0, row1);
            table.setColumnSelectionInterval(col0, col1);
        });
    }

    @Test
    void editInsertDeleteCutCopyPasteUndoRedo() throws Exception {
        AbstractAssortmentTable table = table("ServiceTable");
        int name = table.convertColumnIndexToView(table.getAssortmentModel().getColumnIndex("Name"));
        enter(table, 0, "Itemnumber", "S1");
        enter(table, 0, "Name", "Sanding");
        enter(table, 0, "Price", "12,5".replace(',', '.'));
        enter(table, 1, "Itemnumber", "S2");
        enter(table, 1, "Name", "Oiling");
        assertEquals("Sanding", value(table, 0, "Name"));
        assertEquals(new BigDecimal("12.5"), value(table, 0, "Price"));

        // undo the last edit, redo it
        UndoAction undo = new UndoAction("UndoAction");
        RedoAction redo = new RedoAction("RedoAction");
        select(table, 1, 1, name, name);
        perform(undo, table);
        assertEquals("", value(table, 1, "Name"));
        perform(redo, table);
        assertEquals("Oiling", value(table, 1, "Name"));

        // copy row 0 and paste it over row 2: a tab separated grid on the clipboard
        select(table, 0, 0, 0, table.getColumnCount() - 1);
        perform(new CopyAction("CopyAction"), table);
        select(table, 2, 2, 0, 0);
        perform(new PasteAction("PasteAction"), table);
        assertEquals("S1", value(table, 2, "Itemnumber"));
        assertEquals("Sanding", value(table, 2, "Name"));

        // insert a row before row 1: the clipboard holds a whole row, so the new row gets it;
        // then delete it again as a whole row
        int rows = table.getRowCount();
        select(table, 1, 1, 0, 0);
        perform(new InsertRowAction("InsertRowAction"), table);
        assertEquals(rows + 1, table.getRowCount());
        assertEquals("Sanding", value(table, 1, "Name"));
        assertEquals("Oiling", value(table, 2, "Name"));
        select(table, 1, 1, 0, table.getColumnCount() - 1);
        perform(new DeleteAction("DeleteAction"), table);
        assertEquals("Oiling", value(table, 1, "Name"));

        // cut a cell: it is copied and emptied; undo brings it back
        select(table, 1, 1, name, name);
        perform(new CutAction("CutAction"), table);
        assertEquals("", value(table, 1, "Name"));
        select(table, 3, 3, name, name);
        perform(new PasteAction("PasteAction"), table);
        assertEquals("Oiling", value(table, 3, "Name"));
        perform(undo, table);
        perform(undo, table);
        assertEquals("Oiling", value(table, 1, "Name"));
        assertTrue(editor().getUndoManager().canRedo());
    }
}
