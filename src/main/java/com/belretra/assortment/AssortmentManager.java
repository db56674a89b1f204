/*
 * Runs the assortment editor on top of DefaultAssortmentApp and keeps its tables in step with a
 * compressed XStream catalog file. Saving checks the tables for invalid rows, exports them into a
 * new CatalogManager and writes catalog.xml.gz, and saveCatalog reads that same file back into the
 * tables, so both sides share createXStream and the same resolved path. Menu items, hidden tabs
 * and column editability follow license and settings properties. The instance keeps the config,
 * the price scale model built with the panels and a design-importer flag, while EDA import and
 * export run through separate importer and writer classes.
 */
package com.belretra.assortment;

import com.belretra.assortment.action.AbstractMenuAction;
import com.belretra.assortment.action.EditInteriorManagerAction;
import com.belretra.assortment.action.SynchronizeServerAction;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.dialog.QuestionPanel;
import com.belretra.assortment.eda.EdaExportWriter;
import com.belretra.assortment.eda.EdaParquetImporter;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentManagerCommerceConverter;
import com.belretra.assortment.model.AssortmentTableColumn;
import com.belretra.assortment.model.TableSorter;
import com.belretra.parkettstudio.ui.Gallery;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.DefaultMessageResources;
import com.thoughtworks.xstream.XStream;

import esign.CancellableProgressMonitor;
import esign.CatalogManager;
import esign.LookupTable;
import esign.ComponentGroup;
import esign.UiItem;
import esign.PatternGenerator;
import esign.PriceScaleConverter;
import esign.ProgressDialog;
import esign.ProgressMonitor;
import esign.SplashPanel;

import java.awt.Cursor;
import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.table.TableColumnModel;

/**
 * Main class of AssortmentManager.
 */
public class AssortmentManager extends DefaultAssortmentApp
implements AssortmentManagerConstants {

    /**
     * Shared by static methods such as exportEdaFile and by instance methods.
     */
    static Logger log = Logger.getLogger(
            "com.belretra.assortment.AssortmentManager");

    /**
     * Either passed to the public constructor or created in initLogging, which builds one only
     * while this field is still null.
     */
    private ApplicationConfig config;

    private boolean designImporterEnabled;

    /**
     * Created in newPanelList; null until the panels have been built.
     */
    private PriceScaleModel priceScaleModel;

    public AssortmentManager(ApplicationConfig config, boolean interactive) {
        // The config and noGui are set before initialize runs, and initLogging keeps a non-null
        // config instead of building one. Clearing modifiedFlag afterwards makes the headless
        // start count as unchanged.
        this.config = config;
        noGui = true;
        initialize();
        modifiedFlag = false;
    }

    private AssortmentManager(String[] args) {
        // Used only by main; no config is passed, so initLogging builds one.
        super(args);
    }

    @Override
    protected final void initLogging() {
        // The superclass logging is set up first; the static configure call then fills the new
        // config from the ParkettstudioClient settings.
        super.initLogging();
        if (config == null) {
            config = new ApplicationConfig();
            ApplicationConfigBuilder acb = new ApplicationConfigBuilder();
            ApplicationConfigBuilder.configure(config, 
                                                "ParkettstudioClient");
        }
    }

    @Override
    protected final boolean shouldSaveTextures() {
        // Textures count as needing a save only when the shared texture database reports changes.
        return TextureDatabase.getInstance().isModified();
    }

    @Override
    public final boolean confirmClose() {
        // With the undo manager at its initial state there is nothing unsaved, and the window
        // closes without asking.
        boolean close = true;
		
        // Only ask whether the data should be saved
        // if there are unsaved changes.
        
        if (!getUndoManager().isAtInitialState()) {
            int result = JOptionPane.showConfirmDialog(
                    getFrame(), 
                    Utilities.getString(
                            "CloseAction.save.confirmation"),
                    Utilities.getString("MESSAGE"), 
                    JOptionPane.YES_NO_CANCEL_OPTION, 
                    JOptionPane.QUESTION_MESSAGE);
            
            if (result == JOptionPane.YES_OPTION) {
                // Yes closes only if saving succeeds, so a failed or cancelled save keeps the
                // window open. Any answer other than Yes or Cancel, including No or dismissing the
                // dialog, leaves close true.
                close = saveAssortment(true);
            }
            
            // If NO_OPTION has been chosen just continue closing
            
            else if (result == JOptionPane.CANCEL_OPTION) {
                close = false;
            }
        }
        
        return close;
    }

    @Override
    public final void saveAndExit() {
        ApplicationConfig config = this.config;
        ApplicationConfigBuilder acb = new ApplicationConfigBuilder();
        // The config's user settings are stored through configureUserSettings with the user and
        // base settings paths before the superclass continues the exit.
        ApplicationConfigBuilder.configureUserSettings(config, 
                                    "config/ParkettstudioClient_user.xdat",
                                    "config/ParkettstudioClient.xdat");
        super.saveAndExit();
    }

    @Override
    public final void updateTitle(File f) {
        // empty
    }

    public final PriceScaleModel getPriceScaleModel() {
        return priceScaleModel;
    }

    @Override
    protected final List newPanelList() {
        List panels = super.newPanelList();
        // The price scale model starts with one lookup table keyed "default" with a localized
        // name, and the factory adds its columns to the panel list.
        priceScaleModel = new PriceScaleModel(true);
        LookupTable pricescale = new LookupTable();
        pricescale.setKey("default");
        pricescale.setName(ApplicationConfig.getLocalizedString(
                "PriceScale.default", true));
        priceScaleModel.add(pricescale);

        panels.add(new PriceScaleColumnFactory(priceScaleModel));
        return panels;
    }

    @Override
    public final boolean isHiddenTab(String className) {
        // Boolean.valueOf accepts only "true" in any case, so a missing or other value hides the
        // accessory and service panels and tables; for example a null License.enable_pl hides
        // "ServicePanel".
        String enablePL = config.getPropertyM(
                "License.enable_pl");
        if (!Boolean.valueOf(enablePL).booleanValue() && 
            ("AccessoryPanel".equalsIgnoreCase(className) || 
             "AccessoryParquetTable".equalsIgnoreCase(className) || 
             "ServicePanel".equalsIgnoreCase(className) || 
             "ServiceTable".equalsIgnoreCase(className))) {
             return true;
        }
        return false;
    }

    @Override
    protected final void initPanels(Assortment assortment) {
        // Here the panels need only the currency, which the assortment takes from the global
        // configuration.
        assortment.setCurrency(
                ApplicationConfig.instance.getCurrency());
    }

    @Override
    protected final void setupWindow(SplashPanel splashPanel) {
        super.setupWindow(splashPanel);

        // DesignImporter enabled by license or by configuration
        boolean useIndesignPlugin = false;
        String inEnabled = config.getPropertyM(
                "License.enable_in");
        if (inEnabled != null && "true".equalsIgnoreCase(inEnabled)) {
            useIndesignPlugin = true;
        }
        String pluginEnabled = ApplicationConfig.instance.getPropertyM(
                "DesignImporter.pluginEnabled");
        if (useIndesignPlugin || (pluginEnabled != null && 
                "true".equalsIgnoreCase(pluginEnabled))) {
            designImporterEnabled = true;
        } else {
            designImporterEnabled = false;
        }
        designImporterEnabled = true;
        
        String enabled = config.getPropertyM(
                "License.enable_ph");
        AbstractMenuAction action;
        JMenuItem menuItem;
        UiItem uiItem;
        ComponentGroup fileMenu;
        
        
        ComponentGroup menuManager = getMenuManager();
        
        // The synchronize item is added only when License.enable_ph is true and a menu manager
        // exists, after the "save.ext" entry of FileMenu; a missing FileMenu leaves it out.
        if (Boolean.valueOf(enabled).booleanValue() && menuManager != null) {
            action = new SynchronizeServerAction(
                    "SynchronizeServerAction");
            menuItem = new JMenuItem(action);
            uiItem = new UiItem(menuItem, action.getId());
            fileMenu = (ComponentGroup)
                        menuManager.findChildById("FileMenu");
            if (fileMenu != null)
                fileMenu.insertChildAfter("save.ext", uiItem); //$NON-NLS-1$
        }
        enabled = config.getPropertyM("License.enable_pe");   
        // License.enable_pe likewise adds the interior manager item after "ExtrasEnd" in
        // ExtrasMenu.
        if (Boolean.valueOf(enabled).booleanValue() && menuManager != null) {
            action = new EditInteriorManagerAction(
                    "EditInteriorManagerAction");
            menuItem = new JMenuItem(action);
            uiItem = new UiItem(menuItem, action.getId());
            ComponentGroup extrasMenu = (ComponentGroup)menuManager.findChildById(
                    "ExtrasMenu");
            if (extrasMenu != null) {
                extrasMenu.insertChildAfter(
                        "ExtrasEnd", uiItem);
            }
        }
    }

    @Override
    protected final void onAfterInit() {
        // Once initialized, the tables are filled from the catalog file.
        saveCatalog(true);
    }

    private static XStream createXStream(CatalogManager cm) {
        // Load and save both use this setup, so PriceScale elements map to LookupTable through
        // PriceScaleConverter in either direction.
        XStream xstream = cm.createXStream();
        xstream.alias("PriceScale", LookupTable.class);
        xstream.registerConverter(new PriceScaleConverter(null, null, xstream
                .getMapper()));
        return xstream;
    }

    /**
     * Despite its name this reads catalog.xml.gz into the tables; a load error is logged and
     * returns false before any table is touched. The modified flag is saved and restored around
     * the conversion so loading does not mark the assortment dirty, and the undo history is reset
     * so the loaded rows become the initial state.
     */
    public final boolean saveCatalog(boolean catchAllExceptions) {
        CatalogManager cm = new CatalogManager();
        try {
            XStream xstream = createXStream(cm);
            cm.loadFile(xstream, AppFolders.resolvePath(
                              35, 
                              "catalog.xml.gz"));
        } catch (Exception e) {
            log.severe("can't load: " + e);
            return false;
        }
        DefaultMessageResources resources = new DefaultMessageResources(
                                                        ApplicationConfig.instance);
        resources.setReturnNull(true);
    
        boolean modifiedFlag = getModifiedFlag();
        setModifiedFlag(false);
        
        AbstractAssortmentTable[] tables = getTables();
        
        AssortmentManagerCommerceConverter converter = 
                                        new AssortmentManagerCommerceConverter();
        boolean result = converter.convertTables(tables, cm, resources);
        getUndoManager().reset();
        // Run after every load because Settings.ComputePreparation decides which columns stay
        // editable.
        updateColumnEditability();

        setModifiedFlag(modifiedFlag);
        return result;
    }

    private void updateColumnEditability() {
        // When Settings.ComputePreparation is true, every ServiceTable column marked generatable
        // becomes read-only; a missing or other value keeps them editable. Every column of that
        // table must be an AssortmentTableColumn.
        boolean generate = Boolean.valueOf(
                ApplicationConfig.getProperty("Settings.ComputePreparation"));
        AbstractAssortmentTable table = getTable("ServiceTable");
        TableColumnModel columnModel = table.getColumnModel();
        AssortmentTableColumn column;
        for (int i = 0; i < columnModel.getColumnCount(); i++) {
            column = (AssortmentTableColumn)columnModel.getColumn(i);
            if (column.isAttributeTrue("generatable")) {
                column.setEditable(!generate);
            }
        }
    }

    /**
     * Returns what the converter reports as invalid; with fixDuplicates true the converter is also
     * asked to fix those rows. saveAssortment uses only the size of the result.
     */
    private Vector findDuplicateRows(boolean fixDuplicates) {
        DefaultMessageResources resources = new DefaultMessageResources(
                                                        ApplicationConfig.instance);
        resources.setReturnNull(true);

        AbstractAssortmentTable[] tables = getTables();
        AssortmentManagerCommerceConverter converter = 
                                        new AssortmentManagerCommerceConverter();
        return converter.findInvalidRows(fixDuplicates, tables, resources);
    }

    private Vector convertAndSave(Hashtable oldTableValues) {
        CatalogManager cm = new CatalogManager();
        DefaultMessageResources resources = new DefaultMessageResources(
                                                        ApplicationConfig.instance);
        resources.setReturnNull(true);
        AbstractAssortmentTable[] tables = getTables();
        AssortmentManagerCommerceConverter converter = 
                                        new AssortmentManagerCommerceConverter();
        // The tables are exported into the catalog before writing; the file is written whatever
        // messages they report, and a write error is logged and null is returned.
        Vector invalidRows = converter.exportTablesToCatalog(oldTableValues, 
                                                                tables, 
                                                                cm, 
                                                                resources);
        try {
            // Written to the same resolved path and with the same XStream setup that saveCatalog
            // reads.
            cm.saveFile(createXStream(cm), AppFolders.resolvePath(
                    35,
                    "catalog.xml.gz"));
        } catch (Exception e) {
            // saveFile passes an IOException on unchecked.
            log.log(Level.SEVERE, "can't save: ", e);
            return null;
        }
        return invalidRows;
    }

    public final boolean changeCurrency(boolean fillNullValues) {
        String oldCurrency = getAssortment().getCurrency();
        // The assortment's current currency is copied into both configurations before duplicate
        // keys are fixed and the rows are saved.
        config.setCurrency(oldCurrency);
        ApplicationConfig.instance.setCurrency(oldCurrency);
        // Duplicates are fixed without asking, then the tables are exported and written with an
        // empty table of old values.
        findDuplicateRows(true);
        convertAndSave(new Hashtable());
        return true;
    }

    public final boolean saveAssortment(boolean withGui) {
        boolean retVal = false;
        // The wait cursor and every dialog below appear only in GUI mode, and headless saves skip
        // the duplicate check.
        if (withGui) {
            showWaitCursor();
        }
        try {
            // Ends any table edit in progress before the rows are read.
            this.cancelEditing();
            boolean continueSaving = true;

            // check for invalid rows only in the gui version
            Hashtable oldTableValues = new Hashtable();
            if (withGui) {
                Vector invalidRows = findDuplicateRows(false);
                // For example three invalid rows put 3 into the duplicate_primary_keys message.
                // Yes fixes them, No saves them as they are, and Cancel returns false while the
                // finally block still restores the cursor.
                if (invalidRows.size() > 0) {
                    showDefaultCursor();
                    String message = MessageFormat.format(Utilities.getString(
                            "AssortmentManager.duplicate_primary_keys"),
                            new Integer(invalidRows.size()));
                    int result = JOptionPane.showConfirmDialog(
                            getFrame(), 
                            message, 
                            Utilities.getString("WARNING"), 
                            JOptionPane.YES_NO_CANCEL_OPTION);
                    if (result == JOptionPane.YES_OPTION) {
                        findDuplicateRows(true);
                    } else if (result == JOptionPane.CANCEL_OPTION) {
                        return false;
                    }
                }
            }
            String currency = getAssortment().getCurrency();

            // The global configuration takes the assortment's currency before export; this
            // instance's config is updated only after the user agrees to continue.
            ApplicationConfig.instance.setCurrency(currency);

            Vector mismatchedValues = convertAndSave(oldTableValues);
            // Null means the file could not be written. Otherwise the file has already been
            // written, so declining the question panel below skips only the undo reset, the
            // currency update and the reload.
            if (mismatchedValues == null) {
                return false;
            }
            if (mismatchedValues.size() > 0 && withGui) {
                showDefaultCursor();
                QuestionPanel qp = new QuestionPanel(getFrame(), 
                        mismatchedValues, 
                        Utilities.getString("WARNING"), 
                        Utilities.getString(
                                "AssortmentManager.saveWarning"), 
                        Utilities.getString(
                                "AssortmentManager.invalidRows"));
                continueSaving = qp.getResult();
            }

            if (continueSaving) {
                if (withGui) {
                    showWaitCursor();
                }

                // Resetting the undo manager makes the saved state the initial one, so
                // confirmClose no longer asks.
                getUndoManager().reset();

                config.setCurrency(currency);

                // When the converter reported mismatched values, the catalog is read back so the
                // tables show what the file now holds.
                if (mismatchedValues.size() > 0) {
                	saveCatalog(withGui);
                }

                if (withGui) {
                    showDefaultCursor();
                } else {
                    log.info(">> ...Catalog saved"); 
                }
                retVal = true;
            }
            try {
                // The gallery cache is cleared after every save attempt that reaches this point,
                // even a declined one.
                Gallery.clearCache();
            } catch (IOException e) {
                log.log(Level.SEVERE, "error while clearing cache: ", e);
            }
        } finally {
            // Runs on every exit path, including the early returns: the cursor is reset, and
            // action states are updated when a GUI exists.
            if (withGui) {
                showDefaultCursor();
            }
            if (!this.noGui) {
                this.updateActionStates();
            }
        }
        return retVal;
    }

    public final void refreshRows() {
        AbstractAssortmentTable[] tables = getTables();
        TableSorter tableSorter;
        // Every table model must be a TableSorter; each one loses rows 0 through its last row.
        for (int i = 0; i < tables.length; i++) {
            tableSorter = (TableSorter)tables[i].getModel();
            tableSorter.deleteRows(0 , tableSorter.getRowCount() - 1);
        }
    }

    public final void importEdaFile(final File source) {
        // start ProgressDialog
        ProgressDialog dialog = new ProgressDialog(DefaultAssortmentApp.instance.getFrame());
        // The import cannot be cancelled from the dialog.
        dialog.setCancelEnabled(false);
        PatternGenerator job = new PatternGenerator() {
            @Override
            public void generate(ProgressMonitor pm) {
                // Errors are only logged, and pm.done in finally marks the monitor finished even
                // when the import fails.
                try {
                    EdaParquetImporter importer = new EdaParquetImporter();
                    importer.setProgressMonitor(pm);
                    importer.setLocale(AssortmentManager.this.getLocale());
                    importer.importFile(source);
                } catch (Exception e) {
                    log.log(Level.SEVERE,
                            "can't import file \"" + source + "\"", e);
                } finally {
                    pm.done();
                }
            }
        };
        dialog.start(job);

        // Rebuild row indexes and refresh with software table sorter
        AbstractAssortmentTable[] tables = getTables();
        TableSorter tableSorter;
        for (int i = 0; i < tables.length; i++) {
            tableSorter = (TableSorter)tables[i].getModel();
            tableSorter.rebuildRowIndexes();
            tableSorter.fireTableDataChanged();
        }
    }

    public static boolean exportEdaFile(File file) {
        // Returns false when the writer reports warnings or throws an IOException. With warnings
        // the written file is deleted, so even one warning leaves no file and logs the warning
        // list. Other exceptions are not caught and reach the caller.
        boolean result = true;
        EdaExportWriter writer = null;
        try {
            writer = new EdaExportWriter();
            writer.export(true, true, file, 
                    new CancellableProgressMonitor());
            if (writer.getWarnings().size() > 0) {
                log.warning("EDA file \"" + file + "\" not written: " + writer.getWarnings());
                result = false;
                // delete erroneous file
                file.delete();
            }
        } catch (IOException e) {
            log.log(Level.SEVERE,
                    "can't export to file \"" + file + "\"", e);
            result = false;
        }
        return result;
    }

    @Override
    public final boolean isEditable() {
        return false;
    }
    @Override
    public final boolean isRecoverable() {
        // Reports the design-importer flag set in setupWindow.
        return designImporterEnabled;
    }
    /**
     * Both cursor methods need a frame, and saveAssortment calls them only in GUI mode.
     */
    public final void showWaitCursor() {
        getFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    }
    public final void showDefaultCursor() {
        getFrame().setCursor(Cursor.getDefaultCursor());
    }
    public final ApplicationConfig getConfig() {
        return config;
    }

    /**
     * Tells the programs of this JVM that the assortment files were replaced (restore from a
     * backup): the gallery drops its cached images so textures are read again. A running client
     * sees the new catalogue file by its time stamp.
     */
    public static void notifyAssortmentChanged() {
        try {
            Gallery.clearCache();
        } catch (IOException e) {
            log.log(Level.SEVERE, "error while clearing cache: ", e);
        }
    }

    public static void main(String[] args) {
        // The private constructor hands the arguments to the superclass, which starts the
        // application.
        new AssortmentManager(args);
    }
}
