package com.belretra.assortment.action;

import com.belretra.assortment.AssortmentManager;
import com.belretra.assortment.AssortmentTableProductItemManager;
import com.belretra.assortment.DefaultAssortmentApp;
import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.dialog.InteriorManagerDialog;
import com.belretra.assortment.model.AssortmentTableModel;
import com.belretra.assortment.model.KeyValueModel;
import com.belretra.parkettstudio.InteriorEarReader;
import com.belretra.parkettstudio.InteriorManager;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.IMarker;
import com.belretra.util.LocaleProperties;

import esign.CancellableProgressMonitor;
import esign.Identifier;
import esign.ItemContainer;
import esign.MessageLog;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Edit action to edit the interior data.
 */

public class EditInteriorManagerAction extends AbstractMenuAction {

    /**
     * Also written by importInteriorFiles through the class name, because a local MessageLog
     * variable there has the same name.
     */
    private static Logger log = Logger.getLogger(EditInteriorManagerAction.class.getName());

    /**
     * Set when the last call to loadInterior failed with an exception.
     */
    private boolean loadFailed;

    /**
     * Default constructor.
     */

    public EditInteriorManagerAction() {
        super();
        // Each construction repeats the merge, but keys already present are skipped, so later runs
        // add nothing new.
        mergeLocalisation();
    }

    /**
     * Creates a new <code>EditInteriorManagerAction</code> instance.
     *
     * @param id the id of the action
     */

    public EditInteriorManagerAction(String id) {
        super(id);
        mergeLocalisation();
    }

    /**
     * Merges the resource bundle of the assortment manager into the main
     * localisation, skipping existing keys and keys starting with "About.info.".
     */

    private static void mergeLocalisation() {
        // AssortmentManager.instance must be an AssortmentManager, or this cast throws
        // ClassCastException.
        AssortmentManager instance = (AssortmentManager) AssortmentManager.instance;
        Properties appLoc = instance.getConfig().getResourceBundle();
        Properties mainLoc = ApplicationConfig.instance.getLocalisation();
        for (Iterator i = appLoc.entrySet().iterator(); i.hasNext();) {
            Map.Entry e = (Map.Entry) i.next();
            // The main localisation wins on conflicts, and "About.info." keys are never copied,
            // even when the main localisation lacks them.
            if (!mainLoc.containsKey(e.getKey())) {
                if (!(((String)e.getKey()).startsWith("About.info."))) {
                    mainLoc.put(e.getKey(), e.getValue());
                }
            }
        }
    }

    /**
     * @see ActionListener#actionPerformed(ActionEvent)
     */

    public void actionPerformed(ActionEvent e) {
        AbstractAssortmentTable table;
        DefaultAssortmentApp app;
        InteriorManagerDialog dlg;
        TextureDatabase textures;
        InteriorManager interior;
        ItemContainer productItems;

        app = DefaultAssortmentApp.instance;
        // Only the first table is used, so getTables() must return at least one table.
        table = app.getTables()[0];
        // Never null: if loading fails or reports false, the dialog edits a manager whose load did
        // not succeed.
        interior = loadInterior(app);
        textures = app.getTextures();
        productItems = createProductItemManager(table);
        dlg = new InteriorManagerDialog(app.getFrame(), interior, textures,
                productItems, null, null);
        dlg.open();
        // The interior is saved only if it was loaded without error and the dialog was not
        // canceled. Save errors are only logged, and the user is not told.
        if (!dlg.hasBeenCanceled() && !loadFailed) {
            try {
                interior.save();
            } catch (IOException exc) {
                log.log(Level.SEVERE, "error saving interior", exc);
            }
        }
    }

    /**
     * Creates an item container that is used to look up product items.
     * @param table the main assortment table
     */

    private ItemContainer createProductItemManager(AbstractAssortmentTable table) {
        AssortmentTableModel model;
        AssortmentTableProductItemManager result;
        int numberCol, nameCol;
        Map mappers;

        model = table.getAssortmentModel();
        // These column names must exist in the model, because the returned indices are passed on
        // unchecked.
        numberCol = model.getColumnIndex("ArtikelnummerIntern");
        nameCol = model.getColumnIndex("Beschreibung");
        mappers = new HashMap();
        // Mappers are evaluated per row when a property is requested. The Laenge, Breite and
        // Textur cells must hold KeyValueModel or Texture objects, or the cast or call fails then.
        mappers.put("length",
                new AssortmentTableProductItemManager.PropertyMapper() {
            public Object getProperty(AssortmentTableModel source, int row) {
                return ((KeyValueModel)source.getValueAt(row, source.getColumnIndex(
                        "Laenge"))).toString();
            }
        });
        mappers.put("width",
                new AssortmentTableProductItemManager.PropertyMapper() {
            public Object getProperty(AssortmentTableModel source, int row) {
                return ((KeyValueModel)source.getValueAt(row, source.getColumnIndex(
                        "Breite"))).toString();
            }
        });
        mappers.put("texture",
                new AssortmentTableProductItemManager.PropertyMapper() {
            public Object getProperty(AssortmentTableModel source, int row) {
                return ((Texture)source.getValueAt(row, source.getColumnIndex(
                    "Textur"))).getId();
            }
        });
        result = new AssortmentTableProductItemManager(table, numberCol, nameCol, mappers);
        return result;
    }

    /**
     * Loads the interior information. If it could be loaded, its item names are
     * updated from the resource bundle and the current assortment table.
     */

    public InteriorManager loadInterior(DefaultAssortmentApp app) {
        InteriorManager result;
        AbstractAssortmentTable table;
        boolean loaded;

        result = new InteriorManager();
        loadFailed = false;
        table = app.getTables()[0];
        try {
            // Names are applied only when load() returns true. Any exception, including one from
            // the naming calls, is logged, and the manager is still returned.
            if (loaded = result.load()) {
                LocaleProperties res;
                res = ((AssortmentManager)app).getConfig().getResourceBundle();
                result.applyItemNames(res);
                result.updateRecommendedNames(res, createProductItemManager(table));
            }
        } catch (Exception exc) {
            loadFailed = true;
            log.log(Level.SEVERE, "error loading interior", exc);
        }
        return(result);
    }

    /**
     * Imports the specified files into the interior manager.
     *
     * @param interior the interior manager
     * @param files array of files to import
     * @return the list of categories read from the files
     */

    public static List importInteriorFiles(InteriorManager interior, File[] files) {
        List categories;
        MessageLog log;
        CancellableProgressMonitor mon;
        InteriorEarReader earReader;
        DefaultMessageResources props;
        Identifier group;

        // One monitor and group are shared by all files in this call; each file gets its own
        // message log.
        mon = new CancellableProgressMonitor();
        log = new MessageLog();
        props = new DefaultMessageResources(ApplicationConfig.instance);
        categories = new ArrayList();
        group = new Identifier("interior");

        // An empty array yields an empty list.
        if (files.length == 0) {
            return(categories);
        }
        for (int i = 0; i < files.length; i++) {
            log = new MessageLog();
            earReader = null;
            try {
                // A file that fails to open is logged and skipped, and the loop continues with the
                // next file.
                earReader = new InteriorEarReader(files[i], log, props);
                // Without resolved paths, the reader keeps its own output directory.
                if (AppFolders.isPathResolved()) {
                    earReader.setOutputDirectory(new File(AppFolders.getBasePath(35)));
                }
            } catch (IOException ex) {
                EditInteriorManagerAction.log.log(Level.SEVERE, "Exception while opening file '"
                        + files[i] + "'", ex);
            }
            if (earReader == null) {
                continue;
            }
            // Files without an interior catalog are not imported. Only the first message logged
            // for this file is reported.
            if (earReader.hasInteriorCatalog()) {
                try {
                    earReader.readInterior(mon, interior, group);
                } catch (IOException ex) {
                    EditInteriorManagerAction.log.log(Level.SEVERE, "Exception while importing file '"
                            + files[i] + "'", ex);
                }
            } else {
                List msgs = log.getMessages();
                if (msgs.size() > 0) {
                    IMarker msg = (IMarker)msgs.get(0);
                    EditInteriorManagerAction.log.log(Level.SEVERE, "invalid manifest for file '" +
                            files[i] + "': " + msg.getAttribute("message"));
                }
            }
            try {
                earReader.close();
            } catch (IOException ex) {
                EditInteriorManagerAction.log.log(Level.SEVERE, "Exception while closing file '"
                        + files[i] + "'", ex);
            }
            // Categories are collected after closing, also from files without a catalog.
            // Duplicates across files are kept.
            Identifier[] cats = earReader.getCategories();
            if (cats != null) {
                categories.addAll(Arrays.asList(cats));
            }
        }
        return(categories);
    }

}
