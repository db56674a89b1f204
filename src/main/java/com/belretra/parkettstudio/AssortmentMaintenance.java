/*
 * Runs maintenance steps outside normal use. It backs up or restores the assortment through a
 * backup file, merges XML settings into gzip-compressed configuration files, chooses the licensed
 * product, and imports localized assortment and interior files from a folder. The assortment
 * manager is created on first need and reused by later steps of the same instance. Localized files
 * are grouped by base name after a trailing two-letter language code, optionally followed by a
 * country code, is split off.
 */
package com.belretra.parkettstudio;

import com.belretra.assortment.AssortmentManager;
import com.belretra.assortment.Utilities;
import com.belretra.assortment.action.EditInteriorManagerAction;
import com.belretra.util.AppFolders;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.ApplicationConfigBuilder;
import com.belretra.util.XMLMerger;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class AssortmentMaintenance {
    /**
     * Holds the configuration that was global before the assortment manager was set up; it is
     * handed to that manager.
     */
    private ApplicationConfig appConfig;
    private AssortmentManager assortmentManager;

    /**
     * ISO language and country code sets from the JDK, built on first use and shared by every
     * instance.
     */
    private static HashSet isoLanguageCodes = null;
    private static HashSet isoCountryCodes = null;


    /**
     * Each letter in the operations string enables a step, ignoring case. The steps always run in
     * the fixed order 'b' (export backup), 'u' (merge configs), 'a' (restore backup), and each
     * step runs only if the earlier ones succeeded. For example, "AB" exports first and restores
     * only if the export returned true. An empty string runs nothing and returns true.
     */
    public final boolean runOperations(String operations) {
        operations = operations.toLowerCase();
        boolean success = true;

        if (operations.indexOf('b') != -1)
            success = backupOrRestore(false);

        if (success && operations.indexOf('u') != -1) {
            final String directory = "config";
            final String xmlDirectory = "maintenance";
            // The non-short-circuit & runs both merges even when the first one fails, and the
            // result is true only if both succeed.
            success = migrateConfig(AppFolders.resolvePath(35, directory + '/' + "ParkettstudioClient.xdat"), xmlDirectory + '/' + "ParkettstudioClient.xml") &
                migrateConfig(AppFolders.resolvePath(35, directory + '/' + "AssortmentManager.xdat"), xmlDirectory + '/' + "AssortmentManager.xml");
        }
        if (success && operations.indexOf('a') != -1)
            success = backupOrRestore(true);
        return success;
    }

    /**
     * The previous global configuration is kept in appConfig and passed to the new manager. Before
     * the manager is constructed, ApplicationConfig.instance is replaced by a fresh configuration
     * set up for the assortment manager.
     */
    private void initAssortmentManager() {
        appConfig = ApplicationConfig.instance;
        ApplicationConfig.instance = new ApplicationConfig();
        new ApplicationConfigBuilder();

        ApplicationConfigBuilder.configure(ApplicationConfig.instance, "AssortmentManager");

        assortmentManager = new AssortmentManager(appConfig, true);
    }

    /**
     * The backup file is resolved against the working directory. A restore refreshes rows, imports
     * the file and saves, and always reports success. For a backup, the export result decides
     * success.
     */
    private boolean backupOrRestore(boolean restore) {
        boolean success = true;

        if (assortmentManager == null)
            initAssortmentManager();

        File backupFile = new File("backup.eda");

        if (restore) {
            assortmentManager.refreshRows();
            assortmentManager.importEdaFile(backupFile);
            assortmentManager.saveAssortment(false);
        }
        else
            success = AssortmentManager.exportEdaFile(backupFile);
        return success;
    }

    /**
     * Returns true without doing anything when the XML file is absent. Otherwise the compressed
     * file is read and closed, merged with the XML, and rewritten compressed in place. Any
     * exception is printed and yields false.
     */
    private static boolean migrateConfig(final String xdatPath, final String xmlPath) {
        boolean success = true;

        File xmlFile = new File(xmlPath);

        if (xmlFile.exists()) {
            FileInputStream in = null;
            FileOutputStream out = null;
            try {
                in = new FileInputStream(xdatPath);
                GZIPInputStream in1 = new GZIPInputStream(in);
                XMLMerger merger = new XMLMerger(in1);
                in1.close();
                merger.mergeFrom(xmlPath);

                // The output stream is opened only after the input is closed, because both use the
                // same path and opening it for writing truncates the file.
                out = new FileOutputStream(xdatPath);
                GZIPOutputStream out1 = new GZIPOutputStream(out);
                merger.save(out1);
                out1.close();
            }
            catch (Exception e) {
                e.printStackTrace();
                success = false;
            }
            finally {
                closeQuietly(in);
                closeQuietly(out);
            }
        }
        return success;
    }

    private static void closeQuietly(final Closeable c) {
        if (c == null) return;
        try {
            c.close();
        }
        catch (IOException e) {
        }
    }

    /**
     * Returns -1 if the client configuration cannot be loaded. A numeric id that
     * selectProductIndex accepts is applied, the configuration is saved, and the license file is
     * deleted. A missing, non-numeric or "-1" id, or one that is out of range or already current,
     * just yields the installed index. Example: id "2" with five valid products and product 1
     * installed saves and returns 2.
     */
    public static int chooseLicenseProduct(final String id) {
        int productIndex = -1;
        final ApplicationConfig appConfig = new ApplicationConfig();

        if (appConfig.load(AppFolders.resolvePath(35, "config/ParkettstudioClient.xdat")) == false)
            return -1;

        LicenseProductSelector productSelector = new LicenseProductSelector();
        int selectedIndex = -1;

        if (id != null) {
            try {
                selectedIndex = Integer.parseInt(id);
            }
            catch (NumberFormatException e) {
            }
        }

        if (selectedIndex == -1 || productSelector.selectProductIndex(appConfig, selectedIndex) == false) {
            productIndex = productSelector.getSelectedProductIndex(appConfig);
        }
        else {
            productIndex = selectedIndex;
            appConfig.save(AppFolders.resolvePath(35, "config/ParkettstudioClient.xdat"));

            File file = new File(AppFolders.resolvePath(35, "license.exw"));

            file.delete();
        }
        return productIndex;
    }

    /**
     * Imports localized .eda files and then .gal files found directly in the folder, taking one
     * variant per base name for the manager's locale. A null or empty directory, or a folder that
     * cannot be listed, is skipped and gives true. Only a failed save of the interior catalog
     * makes the result false.
     */
    public final boolean importLocalizedFiles(final String directory) {
        if (directory == null || directory.length() == 0) return true;

        final File installFolder = new File(directory);
        final String extension = ".eda";
        boolean success = true;

        // Only the keys (the base names) are used here; the locale lists stored as values are
        // ignored.
        Map variantMap = listLocalizedVariants(installFolder, extension, true);

        if (variantMap != null && variantMap.size() > 0) {
            boolean assortmentChanged = false;

            if (assortmentManager == null) initAssortmentManager();
            final Locale defaultLocale = assortmentManager.getLocale();

            for (Iterator it = variantMap.entrySet().iterator(); it.hasNext(); ) {
                final Map.Entry entry = (Map.Entry) it.next();
                final String fileRoot = (String) entry.getKey();
                // The variant is resolved by ApplicationConfig; a null result skips this base
                // name.
                final File edaFile = ApplicationConfig.getLocalizedFile(directory + '/' + fileRoot, "eda", defaultLocale, null);

                if (edaFile != null) {
                    assortmentManager.importEdaFile(edaFile);
                    assortmentChanged = true;

                    final List siblingFiles = Utilities.findSiblingFiles(edaFile);

                    for (Iterator it1 = siblingFiles.iterator(); it1.hasNext(); ) {
                        File f = (File) it1.next();

                        assortmentManager.importEdaFile(f);
                    }
                }
            }
            // The currency change and the change notification run once, after all imports.
            if (assortmentChanged) {
                assortmentManager.changeCurrency(false);
                AssortmentManager.notifyAssortmentChanged();
            }
        }
        final String extension1 = ".gal";

        variantMap = listLocalizedVariants(installFolder, extension1, false);

        if (variantMap != null && variantMap.size() > 0) {
            if (assortmentManager == null) initAssortmentManager();
            final Locale defaultLocale = assortmentManager.getLocale();

            final List files = new ArrayList();

            for (Iterator it = variantMap.entrySet().iterator(); it.hasNext(); ) {
                final Map.Entry entry = (Map.Entry) it.next();
                final String fileRoot = (String) entry.getKey();
                final File galFile = ApplicationConfig.getLocalizedFile(directory + '/' + fileRoot, "gal", defaultLocale, null);

                if (galFile != null) {
                    files.add(galFile);
                }
            }
            // The interior catalog is loaded only when at least one .gal file resolved, and it is
            // saved only if the import added interiors.
            if (files.size() > 0) {
                final EditInteriorManagerAction action = new EditInteriorManagerAction();
                final InteriorManager interiorManager = action.loadInterior(assortmentManager);
                final File[] galFiles = new File[files.size()];

                files.toArray(galFiles);
                final List addedInteriors = EditInteriorManagerAction.importInteriorFiles(interiorManager, galFiles);

                if (addedInteriors.size() > 0) {
                    try {
                        interiorManager.save();
                    }
                    catch (IOException e) {
                        e.printStackTrace();
                        success = false;
                    }
                }
            }
        }
        return success;
    }

    // Groups files by base name, stripping an optional _ll or _ll_CC locale suffix.
    private static Map listLocalizedVariants(final File folder, final String extension, final boolean onlyCount) {
        // Returns null if the folder cannot be listed. Otherwise it returns a map from base name
        // to one locale per matching file, with null for a file without a recognized suffix. The
        // extension match ignores case. Examples: floor_de_CH.eda gives floor with de_CH,
        // floor_de.eda gives floor with de, and floor.eda gives floor with null.
        String lowerExtension = extension.toLowerCase();
        final File[] files = folder.listFiles();

        if (files == null) return null;
        final Map variants = new HashMap();

        for (int i = 0; i < files.length; i++) {
            final String fileName = files[i].getName();
            final String fileNameLower = fileName.toLowerCase();

            if (fileNameLower.endsWith(lowerExtension)) {
                final String baseName = fileName.substring(0, fileName.length() - lowerExtension.length());
                int countryCodeStart = -1, languageCodeStart = -1;
                // lastDotIndex is the index of the last character; a suffix counts only when the
                // last underscore sits two characters before it.
                int lastDotIndex = baseName.length() - 1;
                int dotIndex = baseName.lastIndexOf('_', lastDotIndex);

                if (dotIndex != -1 && dotIndex == lastDotIndex - 2) {
                    String countryCodeC = baseName.substring(dotIndex + 1, dotIndex + 3);
                    int nextDotIndex = dotIndex - 1;
                    dotIndex = baseName.lastIndexOf('_', nextDotIndex);
                    // A second underscore two places earlier forms a _ll_CC pair. The pair is
                    // accepted only if both codes are in the JDK lists, which are compared
                    // case-sensitively (lowercase languages, uppercase countries).
                    if (dotIndex != -1 && dotIndex == nextDotIndex - 2) {
                        final String languageCode = baseName.substring(dotIndex + 1, dotIndex + 3);
                        if (isIsoLanguage(languageCode) && isIsoCountry(countryCodeC)) {
                            languageCodeStart = dotIndex;
                            countryCodeStart = dotIndex + 3;
                        }
                        else if (isIsoLanguage(countryCodeC)) {
                            languageCodeStart = nextDotIndex + 1;
                        }
                    }
                    else if (isIsoLanguage(countryCodeC)) {
                        languageCodeStart = nextDotIndex + 1;
                    }
                }
                else {
                    // When there is no two-letter suffix, the .eda scan alone skips a file whose
                    // last underscore is followed by two characters and a hyphen. For example,
                    // floor_de-2.eda is skipped.
                    if (onlyCount && dotIndex != -1) {
                        final int nextDotIndex = baseName.indexOf('-', dotIndex);

                        if (nextDotIndex == dotIndex + 3) continue;
                    }
                }
                Locale locale = null;
                String baseName1 = null;
                List variantFiles = null;

                if (languageCodeStart != -1) {
                    baseName1 = baseName.substring(0, languageCodeStart);
                    final String languageCode = baseName.substring(languageCodeStart + 1, languageCodeStart + 3);
                    String countryCodeC1 = null;
                    if (countryCodeStart != -1)
                        countryCodeC1 = baseName.substring(countryCodeStart + 1, countryCodeStart + 3);
                    else
                        countryCodeC1 = "";
                    locale = new Locale(languageCode, countryCodeC1);
                }
                else {
                    baseName1 = baseName;
                }
                if ((variantFiles = (List) variants.get(baseName1)) == null) {
                    variantFiles = new ArrayList();
                    variants.put(baseName1, variantFiles);
                }
                variantFiles.add(locale);
            }
        }
        return variants;
    }

    /**
     * Both code lookups build their set once and keep it in the static field for later calls.
     */
    private static boolean isIsoLanguage(final String code) {
        HashSet codes = isoLanguageCodes;

        if (codes == null) {
            codes = new HashSet(Locale.getISOLanguages().length);
            final String[] isoLanguages = Locale.getISOLanguages();

            for (int i = isoLanguages.length - 1; i >= 0; i--)
                codes.add(isoLanguages[i]);
            isoLanguageCodes = codes;
        }
        return codes.contains(code);
    }

    private static boolean isIsoCountry(final String code) {
        HashSet codes = isoCountryCodes;

        if (codes == null) {
            codes = new HashSet(Locale.getISOCountries().length);
            final String[] isoCountries = Locale.getISOCountries();

            for (int i = isoCountries.length - 1; i >= 0; i--)
                codes.add(isoCountries[i]);
            isoCountryCodes = codes;
        }
        return codes.contains(code);
    }
}
