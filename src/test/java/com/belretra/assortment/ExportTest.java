/*
 * Drives the export paths on two parquet rows filled once for the whole class. The EDA writer is
 * called directly. The CSV writer runs after the export settings dialog has changed the
 * separators. The Datanorm export goes through the File menu's Export dialog and its file chooser.
 * The temp folder, the rows and the ApplicationConfig settings are shared by all tests;
 * csvDoublesTheTextLimiterInsideText puts back the limiter and description it changes. When a step
 * opens a window, the test queues it with invokeLater and finds the window with waitFor; other
 * steps run through onEdt.
 */
package com.belretra.assortment;

import static com.belretra.assortment.AssortmentFixture.editor;
import static com.belretra.assortment.AssortmentFixture.enter;
import static com.belretra.assortment.AssortmentFixture.fillParquetRow;
import static com.belretra.assortment.AssortmentFixture.onEdt;
import static com.belretra.assortment.AssortmentFixture.table;
import static com.belretra.util.ComponentTree.all;
import static com.belretra.util.ComponentTree.button;
import static com.belretra.util.ComponentTree.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belretra.assortment.action.ExportPropertiesAction;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.csv.CsvExportWriter;
import com.belretra.assortment.datanorm.DatanormFileFilter;
import com.belretra.assortment.dialog.ExportDialog;
import com.belretra.assortment.dialog.ExportPropertiesDialog;
import com.belretra.assortment.eda.EdaExportWriter;
import com.belretra.util.ApplicationConfig;

import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Properties;
import java.util.stream.Stream;
import java.util.zip.ZipFile;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The exports of the Export dialog: EDA (whole assortment; complete or prices; all or changed
 * rows), CSV of one table with the export settings, Datanorm articles and prices.
 */
class ExportTest {

    /**
     * Static so that the static helper exportDatanorm can write into it; JUnit then keeps one
     * folder for the whole class.
     */
    @TempDir
    static Path dir;

    @BeforeAll
    static void twoRows() throws Exception {
        // Rows 0 and 1 receive P-100 and P-200 once, before any test runs.
        fillParquetRow(0, "P-100");
        fillParquetRow(1, "P-200");
    }

    static String entry(ZipFile zip, String name) throws Exception {
        return new String(zip.getInputStream(zip.getEntry(name)).readAllBytes(), StandardCharsets.UTF_8);
    }

    @Test
    void edaCompleteAllRowsAndPricesOfChangedRows() throws Exception {
        File complete = dir.resolve("complete.eda").toFile();
        EdaExportWriter writer = new EdaExportWriter();
        // true, true writes all rows with complete data, and the writer must report no warnings.
        writer.export(true, true, complete);
        assertEquals(0, writer.getWarnings().size(), writer.getWarnings().toString());
        try (ZipFile zip = new ZipFile(complete)) {
            Properties manifest = new Properties();
            manifest.load(zip.getInputStream(zip.getEntry(".EdaManifest2")));
            assertEquals("Parkett", manifest.getProperty("assortment_id"));
            assertEquals("4.1", manifest.getProperty("assortment_version"));
            assertEquals("Belretra Parkett", manifest.getProperty("manufacturer_name"));
            // The rows are read through the entry that the manifest names under "assortment",
            // while the later check reads assortment.xml directly.
            String rows = entry(zip, manifest.getProperty("assortment"));
            assertTrue(rows.contains("P-100") && rows.contains("P-200"), rows);
            assertTrue(rows.contains("Oak plank"), rows);
        }

        // prices of the changed rows only: the first row counts as saved unchanged
        table("MainItemParquetTable").getAssortmentModel().getRow(0).clearChanged(true);
        File prices = dir.resolve("prices.eda").toFile();
        // false, false writes prices of changed rows only: P-200 in row 1 still counts as changed,
        // P-100 does not, and the description text is absent.
        writer.export(false, false, prices);
        try (ZipFile zip = new ZipFile(prices)) {
            String rows = entry(zip, "assortment.xml");
            assertFalse(rows.contains("P-100"), rows);
            assertTrue(rows.contains("\"TradePrice\""), rows);
            assertFalse(rows.contains("Oak plank"), rows);
            // The manifest must mark the filter as changed; the comparison of two words gives a
            // readable failure message.
            assertEquals("changed", entry(zip, ".EdaManifest2").contains("filter=changed") ? "changed" : "none");
        }
    }

    @Test
    void csvOfOneTableWithTheExportSettings() throws Exception {
        // File, Export settings: separators, text limiter and header on the CSV tab
        SwingUtilities.invokeLater(() -> new ExportPropertiesAction("ExportPropertiesAction").actionPerformed(null));
        // The action was queued without waiting for it, and waitFor picks up the dialog it opened.
        ExportPropertiesDialog settings = waitFor(ExportPropertiesDialog.class);
        onEdt(() -> {
            // Going by the expected output, the first field sets the column separator and the
            // third the text limiter; the order of the dialog's fields decides which setting each
            // text lands in.
            List<JTextField> fields = all(settings, JTextField.class);
            fields.get(0).setText("|");
            fields.get(1).setText(",");
            fields.get(2).setText("'");
            // The first check box turns on the header line that lines[0] is checked against.
            all(settings, JCheckBox.class).get(0).setSelected(true);
            button(settings, ApplicationConfig.getLocalizedString("OK")).doClick();
        });
        // An empty task on the event thread lets the events queued by OK run before the setting is
        // read back.
        onEdt(() -> { });
        assertEquals("|", ApplicationConfig.getProperty("CsvExport.ColumnSeparator"));
        AbstractAssortmentTable table = table("MainItemParquetTable");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new CsvExportWriter().export(table, true, false, out);
        // Records are separated by CRLF.
        String[] lines = out.toString().split("\r\n");
        assertEquals("Trade price EUR|Price private EUR or %|Price commercial EUR or %|Price goods EUR or %", lines[0]);
        // The trade price 40 stands without limiter, while the three other values are wrapped in
        // the single quote set above.
        assertEquals("40|'150%'|'55'|'120%'", lines[1]);
    }

    @Test
    void csvDoublesTheTextLimiterInsideText() throws Exception {
        AbstractAssortmentTable table = table("MainItemParquetTable");
        // The current limiter is saved so the finally block can restore it.
        String limiter = ApplicationConfig.getProperty("CsvExport.TextLimiter");
        ApplicationConfig.setProperty("CsvExport.TextLimiter", "\"");
        enter(table, 0, "Beschreibung", "Oak \"Royal\" plank");
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            new CsvExportWriter().export(table, true, true, out);
            // Inside text the limiter is doubled and the whole value is wrapped in it: Oak "Royal"
            // plank becomes "Oak ""Royal"" plank".
            assertTrue(out.toString().contains("\"Oak \"\"Royal\"\" plank\""), out.toString());
        } finally {
            // The original description is restored because
            // edaCompleteAllRowsAndPricesOfChangedRows expects "Oak plank" in the shared row.
            enter(table, 0, "Beschreibung", "Oak plank");
            ApplicationConfig.setProperty("CsvExport.TextLimiter", limiter);
        }
    }

    @Test
    void datanormArticlesAndPricesThroughFileExport() throws Exception {
        // The complete extent gives the article file, whose first line must be a V record.
        String[] lines = exportDatanorm(false, "DATANORM.001");
        assertTrue(lines[0].startsWith("V;050;A;"), lines[0]);
        assertTrue(List.of(lines).stream().anyMatch(l -> l.startsWith("A;N;P-100;Oak plank;lackiert;M2;1;1;4000;")), String.join("\n", lines));
        // The closing E record carries the line count, which includes the header and the record
        // itself.
        assertEquals("E;" + lines.length + ";", lines[lines.length - 1]);

        lines = exportDatanorm(true, "DATPREIS.001");
        // The prices extent gives a price file that must contain a P record for P-200.
        assertTrue(List.of(lines).contains("P;P-200;1;1;4000;"), String.join("\n", lines));
    }

    /**
     * File, Export... of the whole assortment, complete or prices only, as Datanorm file of that name.
     */
    private static String[] exportDatanorm(boolean prices, String name) throws Exception {
        // The File menu is the first menu of the editor frame; its Export item is found by the
        // localized text.
        AbstractButton export = button(editor().getFrame().getJMenuBar().getMenu(0).getPopupMenu(), Utilities.getString("FileExportAction.text"));
        // The click is queued because the Export dialog stays open while it runs; waitFor then
        // finds the dialog.
        SwingUtilities.invokeLater(export::doClick);
        ExportDialog dialog = waitFor(ExportDialog.class);
        // Extent and Export are clicked in one queued task, since the file chooser opened by
        // Export holds the event until it closes.
        SwingUtilities.invokeLater(() -> {
            button(dialog, Utilities.getString(prices ? "ExportDialog.extent.pricedata.text" : "ExportDialog.extent.complete.text")).doClick();
            button(dialog, Utilities.getString("ExportDialog.export.text")).doClick();
        });
        // Waits for any window containing a JFileChooser and takes the first chooser inside it.
        JFileChooser chooser = all(waitFor(Window.class, w -> !all(w, JFileChooser.class).isEmpty()), JFileChooser.class).get(0);
        File file = dir.resolve(name).toFile();
        onEdt(() -> {
            // The first DatanormFileFilter offered is selected; get() fails the test if the
            // chooser offers none.
            chooser.setFileFilter(Stream.of(chooser.getChoosableFileFilters()).filter(f -> f instanceof DatanormFileFilter).findFirst().get());
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        onEdt(() -> { });
        // After approval the Export dialog must have been disposed.
        assertFalse(dialog.isDisplayable());
        // The Datanorm file is decoded as ISO-8859-1 and split on CRLF.
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1).split("\r\n");
    }
}
