/*
 * Exercises the catalogue file through the assortment manager's tables and actions. Each test
 * starts from the shipped bytes of catalog.xml.gz, which load records and restore writes back, so
 * a save in one test never reaches the next. Steps that open a modal dialog are queued with
 * perform, and the test thread then finds the dialog with waitFor; all other steps run on the
 * event thread through onEdt.
 */
package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.enter;
import static com.belretra.assortment.AssortmentFixture.fillParquetRow;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.assortment.AssortmentFixture.table;
import static com.belretra.assortment.AssortmentFixture.value;
import static com.belretra.util.ComponentTree.all;
import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.ReloadCatalogAction;
import com.belretra.assortment.action.SaveCatalogAction;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.dialog.ErrorPanel;
import com.belretra.assortment.dialog.QuestionPanel;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.GZIPInputStream;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The catalogue catalog.xml.gz in the tables of the assortment manager: loaded at start, saved
 * after editing, reloaded; rows that can't be saved are reported.
 */
class CatalogueTest {

    static final File CATALOG = new File("catalog.xml.gz");

    byte[] shipped;
    AssortmentManager manager;
    AbstractAssortmentTable table;

    /** Loads the shipped catalogue into the tables, as File, Reload does. */
    @BeforeEach
    void load() throws Exception {
        shipped = Files.readAllBytes(CATALOG.toPath());
        manager = (AssortmentManager) editor();
        // The undo history is emptied after loading so that undo state checked in a test reflects
        // only that test's edits.
        onEdt(() -> {
            manager.saveCatalog(true);
            manager.getUndoManager().discardAllEdits();
        });
        table = table("MainItemParquetTable");
    }

    @AfterEach
    void restore() throws Exception {
        Files.write(CATALOG.toPath(), shipped);
    }

    /**
     * Decompresses the gzip file and reads it as UTF-8, so assertions can search the XML text for
     * tags such as <name>.
     */
    static String catalog() throws Exception {
        return new String(new GZIPInputStream(new FileInputStream(CATALOG)).readAllBytes(), StandardCharsets.UTF_8);
    }

    /**
     * invokeLater instead of onEdt: onEdt waits until the action returns, and an action that opens
     * a modal dialog would not return until the dialog is answered, so the test thread would
     * block.
     */
    static void perform(javax.swing.Action action) {
        SwingUtilities.invokeLater(() -> action.actionPerformed(new ActionEvent(CATALOG, ActionEvent.ACTION_PERFORMED, "")));
    }

    /**
     * Linear scan by the ArtikelnummerIntern column, returning the first matching row; a missing
     * number fails the test with an AssertionError that names it.
     */
    int row(String itemNumber) {
        for (int i = 0; i < table.getRowCount(); i++) {
            if (itemNumber.equals(value(table, i, "ArtikelnummerIntern"))) {
                return i;
            }
        }
        throw new AssertionError(itemNumber + " not in the table");
    }

    @Test
    void editSaveAndReload() throws Exception {
        assertEquals("Oak 3-strip plank", value(table, row("EI-1400"), "Beschreibung"));
        enter(table, row("EI-1400"), "Beschreibung", "Oak plank, brushed");
        onEdt(() -> new SaveCatalogAction("SaveCatalogAction").actionPerformed(null));
        assertTrue(catalog().contains("<name>Oak plank, brushed</name>"));
        // A save leaves the undo manager at its initial state.
        assertTrue(manager.getUndoManager().isAtInitialState());

        // This edit is never saved, so after the reload EI-0500 shows the catalogue's text again
        // while EI-1400 keeps the saved one.
        enter(table, row("EI-0500"), "Beschreibung", "not saved");
        onEdt(() -> manager.getUndoManager().reset());
        onEdt(() -> new ReloadCatalogAction("ReloadCatalogAction").actionPerformed(null));
        assertEquals("Oak strip parquet", value(table, row("EI-0500"), "Beschreibung"));
        assertEquals("Oak plank, brushed", value(table, row("EI-1400"), "Beschreibung"));
        assertTrue(!manager.getUndoManager().canUndo());
    }

    @Test
    void duplicateAndIncompleteRowsAreReported() throws Exception {
        // a second row with the item number of the first: the save asks, Cancel saves nothing
        fillParquetRow(2, "EI-1400");
        // fillParquetRow sets Artikelnummer only; setting ArtikelnummerIntern to EI-1400 makes
        // table row 2 a duplicate of the existing EI-1400 row.
        enter(table, 2, "ArtikelnummerIntern", "EI-1400");
        perform(new SaveCatalogAction("SaveCatalogAction"));
        JOptionPane question = all(waitFor(JDialog.class, d -> "Warning".equals(d.getTitle())), JOptionPane.class).get(0);
        assertTrue(question.getMessage().toString().startsWith("1 row has a duplicate item number"), question.getMessage().toString());
        onEdt(() -> question.setValue(JOptionPane.CANCEL_OPTION));
        // Cancel must leave the file identical, byte for byte, to the shipped one.
        assertTrue(java.util.Arrays.equals(shipped, Files.readAllBytes(CATALOG.toPath())));

        // an incomplete row (no texture) is saved without it and listed
        enter(table, 2, "ArtikelnummerIntern", "EI-9999");
        // Row 2 now has a unique number but no texture, so the save reports it as incomplete.
        perform(new SaveCatalogAction("SaveCatalogAction"));
        QuestionPanel report = waitFor(QuestionPanel.class);
        onEdt(() -> button(report, "Details").doClick());
        JTable details = all(waitFor(ErrorPanel.class), JTable.class).get(0);
        String listed = String.valueOf(details.getValueAt(0, 1));
        // The details window is closed before No is clicked. The report counts rows from 1, so
        // table row 2 is listed as "row 3".
        onEdt(() -> {
            SwingUtilities.getWindowAncestor(details).dispose();
            button(report, "No").doClick();
        });
        assertEquals("Parquet floors: row 3 is incomplete (Texture)", listed);
        assertTrue(!catalog().contains("EI-9999") && catalog().contains("EI-1400"));
    }

    @Test
    void answeringClosesTheOpenDetails() throws Exception {
        java.util.Vector<String> rows = new java.util.Vector<>(java.util.List.of("row 3 is incomplete"));
        SwingUtilities.invokeLater(() -> new QuestionPanel(manager.getFrame(), rows, "Warning", "Save anyway?", "Rows"));
        QuestionPanel question = waitFor(QuestionPanel.class);
        onEdt(() -> button(question, "Details").doClick());
        waitFor(ErrorPanel.class);
        onEdt(() -> button(question, "No").doClick());
        // An empty task run through invokeAndWait returns only after events queued earlier, such
        // as those of the No click, have been handled, so the window check below sees their
        // result.
        onEdt(() -> { });
        for (java.awt.Window window : java.awt.Window.getWindows()) {
            assertFalse(window instanceof ErrorPanel && window.isShowing(), "the details stay open");
        }
    }
}
