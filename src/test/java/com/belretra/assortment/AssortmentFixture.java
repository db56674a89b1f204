package com.belretra.assortment;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.ChildJvm;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Path;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

/**
 * Starts the assortment editor once per test run, in the working folder app/, with the shipped
 * settings config/AssortmentManager.*, and fills table rows as a user would.
 */
public final class AssortmentFixture {

    /** A complete, valid row of MainItemParquetTable, by column. */
    static final String[][] PARQUET_ROW = {
        { "Manufacturer", "Belretra" }, { "Artikelnummer", "P-100" }, { "Produkt", "Parkett" },
        { "Design", "Ship deck" }, { "Holzart", "Eiche" }, { "Sortierung", "Natur" },
        { "Verlegetechnik", "geklebt" }, { "Ausrichtung", "lengthwise" }, { "Oberflaeche", "lackiert" },
        { "Beschreibung", "Oak plank" }, { "Laenge", "1200" }, { "Breite", "140" }, { "Hoehe", "14" },
        { "Abrechnungseinheit", "m\u00b2" }, { "TradePrice", "40" }, { "PricePrivate", "150%" },
        { "PriceCommercial", "55" }, { "PriceGoods", "120%" }, { "Packungsgroesse", "2" },
        { "State", "available" } };

    /** Classes the settings name and the editor loads by name; listed so that they are compiled. */
    static final Class<?>[] NAMED_IN_SETTINGS = { ItemNumberFormula.class, PercentFormula.class,
        com.belretra.assortment.action.CopyAction.class, com.belretra.assortment.action.CutAction.class, com.belretra.assortment.action.DeleteAction.class, com.belretra.assortment.action.EditPriceScalesAction.class,
        com.belretra.assortment.action.ExportPropertiesAction.class, com.belretra.assortment.action.FileExportAction.class, com.belretra.assortment.action.HelpAction.class, com.belretra.assortment.action.InsertRowAction.class,
        com.belretra.assortment.action.PasteAction.class, com.belretra.assortment.action.RedoAction.class, com.belretra.assortment.action.ReloadCatalogAction.class, com.belretra.assortment.action.ReplaceAction.class,
        com.belretra.assortment.action.SaveCatalogAction.class, com.belretra.assortment.action.SearchAction.class, com.belretra.assortment.action.TableColumnViewAction.class, com.belretra.assortment.action.TableFilterAction.class,
        com.belretra.assortment.action.TableSortAction.class, com.belretra.assortment.action.TransformEdaAction.class, com.belretra.assortment.action.UndoAction.class };

    private AssortmentFixture() {
    }

    /**
     * Makes config/<base>.xdat where the build has not, with "ApplicationConfig -f config/<base>.xml -c".
     */
    static void makeXdat(String base) throws Exception {
        if (!new File("config/" + base + ".xdat").exists()) {
            ChildJvm.run(new File("."), ApplicationConfig.class.getName(), "-f", "config/" + base + ".xml", "-c");
        }
    }

    public static synchronized DefaultAssortmentApp editor() throws Exception {
        if (DefaultAssortmentApp.instance == null) {
            makeXdat("AssortmentManager");
            makeXdat("ParkettstudioClient");
            ApplicationConfig.instance = new ApplicationConfig();
            ApplicationConfigBuilder.configure(ApplicationConfig.instance, "AssortmentManager");
            onEdt(() -> AssortmentManager.main(new String[0]));
        }
        return DefaultAssortmentApp.instance;
    }

    /** Steps of a test that may throw. */
    interface Steps {
        void run() throws Exception;
    }

    /**
     * Runs the steps in the editor with the texture folders in the folder; the shipped catalogue's
     * textures are in the working folder's texture folder, which is set again after.
     */
    static void withTextureDirectory(Path dir, Steps steps) throws Exception {
        editor();
        String shippedDirectory = ApplicationConfig.getProperty("TextureDatabase.textureDirectory");
        ApplicationConfig.setProperty("TextureDatabase.textureDirectory", dir.resolve("textures").toString());
        TextureDatabase.getInstance().resolveDirectories(null);
        try {
            steps.run();
        } finally {
            ApplicationConfig.setProperty("TextureDatabase.textureDirectory", shippedDirectory);
            TextureDatabase.getInstance().resolveDirectories(null);
        }
    }

    static AbstractAssortmentTable table(String id) throws Exception {
        return editor().getTable(id);
    }

    /**
     * Types the text into the cell as the cell editor would hand it to the table.
     */
    static void enter(AbstractAssortmentTable table, int row, String column, String text) throws Exception {
        AssortmentTableModel model = table.getAssortmentModel();
        int index = model.getColumnIndex(column);
        Object value = model.getColumn(index).getCellParser().parse(text);
        onEdt(() -> table.setValueAt(value, row, table.convertColumnIndexToView(index)));
    }

    /**
     * Gives the table the focus, as a click into it does.
     */
    static void focus(AbstractAssortmentTable table) throws Exception {
        DefaultAssortmentApp app = editor();
        onEdt(() -> app.focusGained(new java.awt.event.FocusEvent(table, java.awt.event.FocusEvent.FOCUS_GAINED)));
    }

    static void fillParquetRow(int row, String itemNumber) throws Exception {
        AbstractAssortmentTable table = table("MainItemParquetTable");
        for (String[] cell : PARQUET_ROW) {
            enter(table, row, cell[0], cell[0].equals("Artikelnummer") ? itemNumber : cell[1]);
        }
    }

    /**
     * Writes a small one-coloured PNG image into the folder.
     */
    static File image(Path dir, String name, Color color) throws Exception {
        BufferedImage image = new BufferedImage(60, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 60, 120);
        g.dispose();
        File file = dir.resolve(name).toFile();
        ImageIO.write(image, "png", file);
        return file;
    }

    static Object value(AbstractAssortmentTable table, int row, String column) {
        return table.getModel().getValueAt(row, table.getAssortmentModel().getColumnIndex(column));
    }

    public static void onEdt(Runnable runnable) throws Exception {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            try {
                SwingUtilities.invokeAndWait(runnable);
            } catch (InvocationTargetException e) {
                throw (Exception) (e.getCause() instanceof Exception ? e.getCause() : e);
            }
        }
    }
}
