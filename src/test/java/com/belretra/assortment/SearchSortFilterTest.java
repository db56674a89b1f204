/*
 * Drives the find, replace, sort, filter, column-view and help actions against the accessory
 * parquet table. The class fills that table with three rows in the order Z-3, Z-1, Z-2 and gives
 * it the focus. All tests share the static table and its state, and the methods run in name order.
 * findAndReplace therefore sees the unsorted rows, while the sort and filter set by
 * sortFilterAndVisibleColumns stay in place for withFilterAnInsertedRowShowsAtItsIndex. Each
 * dialog is opened by queuing its action with the table as source, found with waitFor, and
 * operated by the order of its combo boxes, text fields and buttons.
 */
package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.enter;
import static com.belretra.assortment.AssortmentFixture.focus;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.assortment.AssortmentFixture.table;
import static com.belretra.assortment.AssortmentFixture.value;
import static com.belretra.util.ComponentTree.all;
import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.assortment.action.HelpAction;
import com.belretra.assortment.action.ReplaceAction;
import com.belretra.assortment.action.SearchAction;
import com.belretra.assortment.action.TableColumnViewAction;
import com.belretra.assortment.action.TableFilterAction;
import com.belretra.assortment.action.TableSortAction;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.dialog.SearchReplaceDialog;
import com.belretra.assortment.dialog.TableColumnViewDialog;
import com.belretra.assortment.dialog.TableFilterDialog;
import com.belretra.assortment.dialog.TableSortDialog;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.TableRow;
import com.belretra.assortment.model.TableSorter;
import com.belretra.util.ApplicationConfig;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The Edit and View menu dialogs on the services table: find, replace, sort, filter and the
 * visible columns; and the help document.
 */
@TestMethodOrder(MethodOrderer.MethodName.class) // the filter hides rows that the search expects
class SearchSortFilterTest {

    /**
     * Shared by every test and set once in services.
     */
    static AbstractAssortmentTable table;

    @BeforeAll
    static void services() throws Exception {
        table = table("AccessoryParquetTable");
        // The article numbers are entered out of order so that sorting visibly moves them.
        String[][] rows = { { "Z-3", "Skirting pine" }, { "Z-1", "Skirting oak" }, { "Z-2", "Profile oak" } };
        for (int i = 0; i < rows.length; i++) {
            enter(table, i, "Artikelnummer", rows[i][0]);
            enter(table, i, "Beschreibung", rows[i][1]);
        }
        // filterOnAColumnAfterTheTextureColumn moves the focus to the parquet table and gives it
        // back in its finally block.
        focus(table);
    }

    /**
     * Queued without waiting because the action opens a dialog; the table is the event source.
     */
    static void open(AbstractMenuAction action) {
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "")));
    }

    /**
     * Maps a column id to its display name, which the dialogs' combo boxes list.
     */
    static String name(String column) {
        return table.getAssortmentModel().getColumn(table.getAssortmentModel().getColumnIndex(column)).getName();
    }

    @Test
    void filterOnAColumnAfterTheTextureColumn() throws Exception {
        AbstractAssortmentTable parquet = table("MainItemParquetTable");
        // Both columns are looked up by id in the parquet model; the filters are then read from
        // the State column object itself.
        AssortmentTableColumn state = parquet.getAssortmentModel().getColumn(parquet.getAssortmentModel().getColumnIndex("State"));
        AssortmentTableColumn height = parquet.getAssortmentModel().getColumn(parquet.getAssortmentModel().getColumnIndex("Hoehe"));
        focus(parquet);
        try {
            open(new TableFilterAction("TableFilterAction"));
            TableFilterDialog filter = waitFor(TableFilterDialog.class);
            SwingUtilities.invokeLater(() -> {
                all(filter, JComboBox.class).get(0).setSelectedItem(height.getName());
                // Index 1 of the second combo box is the same choice as in
                // sortFilterAndVisibleColumns.
                all(filter, JComboBox.class).get(1).setSelectedIndex(1);
                // "high" is not a number for the Hoehe column, so OK brings up a warning instead
                // of closing; it is queued because the warning waits for the user.
                all(filter, JTextField.class).get(0).setText("high");
                button(filter, ApplicationConfig.getLocalizedString("OK")).doClick();
            });
            // a height that is no number is reported, and the dialog stays open
            JDialog warning = waitFor(JDialog.class, d -> ApplicationConfig.getLocalizedString("WARNING").equals(d.getTitle()));
            onEdt(warning::dispose);
            // The same dialog is still open, now filtering State on "available".
            onEdt(() -> {
                all(filter, JComboBox.class).get(0).setSelectedItem(state.getName());
                all(filter, JTextField.class).get(0).setText("available");
                button(filter, ApplicationConfig.getLocalizedString("OK")).doClick();
            });
            // The rejected Hoehe attempt added no filter, so State holds exactly one.
            assertEquals(1, state.getFilters().length);
            // opened again, the dialog shows the filter's column; Remove all clears the filter
            open(new TableFilterAction("TableFilterAction"));
            TableFilterDialog again = waitFor(TableFilterDialog.class);
            // A one-element array carries the value out of the lambda, which cannot assign a
            // local.
            Object[] shown = new Object[1];
            onEdt(() -> {
                shown[0] = all(again, JComboBox.class).get(0).getSelectedItem();
                button(again, ApplicationConfig.getLocalizedString("TableFilterDialog.removeAllFilters")).doClick();
                button(again, ApplicationConfig.getLocalizedString("OK")).doClick();
            });
            assertEquals(state.getName(), shown[0]);
            assertEquals(0, state.getFilters().length);
        } finally {
            focus(table);
        }
    }

    @Test
    void findAndReplace() throws Exception {
        // Selecting row 0, column 0 makes the search start at the top.
        onEdt(() -> table.changeSelection(0, 0, false, false));
        open(new SearchAction("SearchAction"));
        SearchReplaceDialog search = waitFor(SearchReplaceDialog.class);
        onEdt(() -> {
            all(search, JTextField.class).get(0).setText("Profile oak");
            button(search, ApplicationConfig.getLocalizedString("SearchReplaceDialog.searchButton.text")).doClick();
        });
        // In the unsorted rows, Profile oak is row 2, and the search selects the matching cell.
        assertEquals(2, table.getSelectedRow());
        assertEquals("Profile oak", table.getValueAt(table.getSelectedRow(), table.getSelectedColumn()));
        onEdt(() -> search.dispose());
        // a search from the row after a match goes on past it
        AssortmentTableModel model = table.getAssortmentModel();
        // indexOfValue searches from the given row onward: Z-3 sits only in row 0, so a start at
        // row 1 gives -1.
        assertEquals(0, model.indexOfValue("Z-3", model.getColumnIndex("Artikelnummer"), 0));
        assertEquals(-1, model.indexOfValue("Z-3", model.getColumnIndex("Artikelnummer"), 1));

        onEdt(() -> table.changeSelection(0, 0, false, false));
        open(new ReplaceAction("ReplaceAction"));
        SearchReplaceDialog replace = waitFor(SearchReplaceDialog.class);
        // Queued because Replace all shows a message box that holds the event until it is closed.
        SwingUtilities.invokeLater(() -> {
            all(replace, JTextField.class).get(0).setText("Skirting oak");
            all(replace, JTextField.class).get(1).setText("Skirting walnut");
            button(replace, ApplicationConfig.getLocalizedString("SearchReplaceDialog.replace.replaceAllButton.text")).doClick();
        });
        // The box titled "Message" is found, and the count is read from its option pane.
        JOptionPane count = all(waitFor(JDialog.class, d -> "Message".equals(d.getTitle())), JOptionPane.class).get(0);
        // Only row 1 holds "Skirting oak", so one cell is replaced.
        assertTrue(count.getMessage().toString().endsWith("1 cells replaced."), count.getMessage().toString());
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(count).dispose();
            replace.dispose();
        });
        assertEquals("Skirting walnut", value(table, 1, "Beschreibung"));
    }

    @Test
    void sortFilterAndVisibleColumns() throws Exception {
        open(new TableSortAction("TableSortAction"));
        TableSortDialog sort = waitFor(TableSortDialog.class);
        onEdt(() -> {
            // Sorting on the Artikelnummer display name with the other settings left alone orders
            // Z-1, Z-2, Z-3.
            all(sort, JComboBox.class).get(0).setSelectedItem(name("Artikelnummer"));
            button(sort, ApplicationConfig.getLocalizedString("OK")).doClick();
        });
        assertEquals("Z-1", table.getValueAt(0, table.convertColumnIndexToView(table.getAssortmentModel().getColumnIndex("Artikelnummer"))));
        assertEquals("Z-3", table.getValueAt(2, table.convertColumnIndexToView(table.getAssortmentModel().getColumnIndex("Artikelnummer"))));

        // The count includes the empty rows kept for new entries.
        int rows = table.getRowCount();
        open(new TableFilterAction("TableFilterAction"));
        TableFilterDialog filter = waitFor(TableFilterDialog.class);
        onEdt(() -> {
            all(filter, JComboBox.class).get(0).setSelectedItem(name("Beschreibung"));
            all(filter, JComboBox.class).get(1).setSelectedIndex(1);
            all(filter, JTextField.class).get(0).setText("Profile oak");
            button(filter, ApplicationConfig.getLocalizedString("OK")).doClick();
        });
        // the other rows are hidden; empty rows stay for new entries
        assertEquals(rows - 2, table.getRowCount());
        assertEquals("Profile oak", value(table, 0, "Beschreibung"));
        for (int i = 1; i < table.getRowCount(); i++) {
            assertEquals("", value(table, i, "Beschreibung"));
        }

        open(new TableColumnViewAction("TableColumnViewAction"));
        TableColumnViewDialog columns = waitFor(TableColumnViewDialog.class);
        // The dialog's table is addressed with the model index as its row, so its rows follow
        // model column order; column 1 holds the visible flag.
        int hoehe = table.getAssortmentModel().getColumnIndex("Hoehe");
        onEdt(() -> {
            all(columns, JTable.class).get(0).setValueAt(Boolean.FALSE, hoehe, 1);
            button(columns, ApplicationConfig.getLocalizedString("OK")).doClick();
        });
        AssortmentTableColumn column = table.getAssortmentModel().getColumn(hoehe);
        assertFalse(column.isVisible());
        // A hidden column is kept in the model with width 0.
        assertEquals(0, column.getWidth());
    }

    /** Runs after sortFilterAndVisibleColumns: a row inserted into the filtered view shows where it was put. */
    @Test
    void withFilterAnInsertedRowShowsAtItsIndex() throws Exception {
        AssortmentTableModel model = table.getAssortmentModel();
        // A clone of the template row gets Z-9 and is inserted at view index 1 through the
        // TableSorter while the filter from sortFilterAndVisibleColumns is still active.
        TableRow row = (TableRow) model.getTemplateRow().clone();
        row.setValue("Z-9", model.getColumnIndex("Artikelnummer"));
        onEdt(() -> ((TableSorter) table.getModel()).setRow(row, 1));
        assertEquals("Z-9", value(table, 1, "Artikelnummer"));
        // The filtered match stays at index 0 ahead of the inserted row.
        assertEquals("Profile oak", value(table, 0, "Beschreibung"));
    }

    @Test
    void helpNamesItsDocument() throws Exception {
        HelpAction help = new HelpAction("HelpAction");
        // The file named by the HelpAction.file key must exist; running the action then passes as
        // long as it throws nothing.
        assertTrue(new File(ApplicationConfig.getLocalizedString("HelpAction.file")).isFile());
        onEdt(() -> help.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED, "")));
    }
}
