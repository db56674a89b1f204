/*
 * Command-line tool that imports an eda archive into an assortment built from an XML configuration
 * and writes the resulting catalog and texture database into a deploy directory. main reads the
 * -config, -bundle and -locale options, loads chained localized messages and calls deploy. deploy
 * installs a fresh TextureDatabase for the deploy directory as the shared instance, runs each file
 * through the nested importer, which copies textures and hands the assortment import to
 * EdaImporter, then saveDeployment exports the non-service tables. The assortment, directory and
 * texture fields are set only during deploy and cleared in its finally block.
 */
package com.belretra.assortment;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.component.DefaultAssortmentPanel;
import com.belretra.assortment.component.IAssortmentPanel;
import com.belretra.assortment.eda.EdaImporter;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentCommerceConverter;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.MessageResources;
import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Parser;

import esign.CancellableProgressMonitor;
import esign.CatalogManager;
import esign.ErrorReporter;
import esign.MessageLog;
import esign.ProgressMonitor;
import esign.TextFragmentWriter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A tool to import an eda archive and save it's settings to a directory.
 */
public class EDADeployTool {

    /**
     * Receives error texts from the importer and from the catalog export; main sets it to a
     * MessageLog that is printed at the end of the run.
     */
    private ErrorReporter reporter;
    /**
     * Default messages used when no localized bundle is loaded; main replaces them with the chain
     * returned by loadMessages when one is found.
     */
    private MessageResources messages = new DefaultMessageResources(null);
    /**
     * Holds the assortment only while deploy runs; the importer reads it through getAssortment and
     * sets its currency in isSupported.
     */
    protected Assortment assortment;
    /**
     * The texture database created for the current deploy; saveDeployment writes it and stamps its
     * file with the archive time.
     */
    private TextureDatabase textureDatabase;
    /**
     * Target folder of the current deploy; catalog.xml.gz and the x3d texture folder are written
     * under it.
     */
    private String deployDirectory;

    /**
     * Expects a non-empty list: the first file is imported before the loop so that its
     * modification time seeds the maximum. Example: files modified at 100 and 250 give 250, which
     * saveDeployment then puts on the written files.
     */
    private void deploy(List files, String deployDirectory, String assortmentPath)
            throws IOException, ParserConfigurationException, SAXException {
        this.deployDirectory = deployDirectory;
        // The assortment must exist before any import, because the importer's isSupported and
        // getAssortment read this field.
        this.assortment = loadAssortment(assortmentPath);
        // The previous shared database is kept for the finally block; the importer merges textures
        // into whatever getInstance returns, so the new one has to be installed before the first
        // import.
        TextureDatabase realTextureDatabase = TextureDatabase.getInstance();
        textureDatabase = new TextureDatabase();
        // Textures for the deployment are stored in the x3d subfolder of the deploy directory.
        textureDatabase.setTextureDirectory(this.deployDirectory + "/x3d");
        this.textureDatabase = textureDatabase;
        TextureDatabase.setInstance(textureDatabase);
        EDADeployImporter importer = new EDADeployImporter(this);
        importer.setErrorListener(reporter);
        importer.setMessages(messages);
        // The tool has no user interface, so the importer is told not to open dialogs and reports
        // through the error listener instead.
        importer.setShowDialogs(false);
        try {
            importer.importFile((File)files.get(0));
            long largestTimestamp = ((File) files.get(0)).lastModified();
            for (int i = 1; i < files.size(); i++) {
                File file = (File)files.get(i);
                importer.importFile(file);
                if (file.lastModified() > largestTimestamp) {
                    largestTimestamp = file.lastModified();
                }
            }
            saveDeployment(largestTimestamp);
        } finally {
            // Runs even when an import or the save throws, so the shared texture database is
            // restored and a later deploy starts without leftover state.
            TextureDatabase.setInstance(realTextureDatabase);
            this.deployDirectory = null;
            this.assortment = null;
            this.textureDatabase = null;
        }
    }

    /**
     * @return An array of the non service tables in the assortment.
     */
    private AbstractAssortmentTable[] getNonServiceTables() {
        // Tables are filtered by assortment id; only a table whose id is exactly ServiceTable is
        // left out of the export.
        AbstractAssortmentTable[] allTables = assortment.getTables();
        // find the non Service tables
        ArrayList nonServiceTables = new ArrayList(allTables.length);
        for (int i = 0; i < allTables.length; i++) {
            if (! allTables[i].getAssortmentId().equals("ServiceTable")) {
                nonServiceTables.add(allTables[i]);
            }
        }

        return (AbstractAssortmentTable[])nonServiceTables.toArray(new AbstractAssortmentTable[nonServiceTables.size()]);
    }

    private Assortment loadAssortment(String assortmentFileName)
            throws IOException, ParserConfigurationException, SAXException {
        Assortment assortment = null;
        // Parses the configuration file and uses its first Assortment child; if the root has none,
        // null is returned.
        Document doc = Parser.parse(assortmentFileName);
        Element e1 = doc.getRootElement();
        String assortmentBaseFile = "";
        Vector assortments = e1.getChildrenByName("Assortment");
        if (assortments.size() > 0) {
            e1 = (Element)assortments.elementAt(0);
            // create our model from the file
            String pckgName = Utilities.getPackageAttribute(e1, assortmentBaseFile);
            Vector pnlVector = e1.getChildren();
            // The child count sizes the assortment, and each child element's index becomes its
            // panel slot, keeping the configuration order.
            assortment = new Assortment(pnlVector.size());
            assortment.setId(e1.getAttribute("id"));
            assortment.setDefinitionVersion(e1.getAttribute("version"));

            for (int i = 0; i < pnlVector.size(); i++) {
                Element tabElement;
                IAssortmentPanel assortmentPanel;
                tabElement = (Element)pnlVector.elementAt(i);
                // Each panel takes its id from the child element and uses the current messages, so
                // these must be set before deploy runs.
                assortmentPanel = new DefaultAssortmentPanel(tabElement.getAttribute("id"), false, messages);
                assortment.setPanel(assortmentPanel, i);
                assortmentPanel.load(null, tabElement, pckgName);
            }
            assortment.setBaseFile(null);
        }
        return assortment;
    }

    /**
     * Exports the non-service tables, writes the catalog and texture database, forwards export
     * errors and stamps the output files; it always returns true, and failures surface as
     * IOException.
     */
    private boolean saveDeployment(long timeStamp) throws IOException {
        AbstractAssortmentTable[] tables = getNonServiceTables();
        new AssortmentCommerceConverter().findInvalidRows(true, tables, messages);

        Hashtable patternNames = new Hashtable();
        // The catalog manager collects the catalog data, which is then written to the deploy directory.
        CatalogManager catalogManager = new CatalogManager();
        // Export errors come back as strings; they are shown one by one only when a reporter is
        // set, otherwise they are dropped.
        Vector errors = new AssortmentCommerceConverter().exportTablesToCatalog(patternNames, getNonServiceTables(), catalogManager, messages);
        // The catalog is written with a .gz name into the deploy directory, replacing any earlier
        // catalog there.
        catalogManager.saveFile(catalogManager.createXStream(), deployDirectory + "/catalog.xml.gz");
        if (errors.size() > 0 && reporter != null) {
            for (int i = 0; i < errors.size(); i++) {
                    reporter.showError((String) errors.get(i));
            }
        }
        // Save the new texture database
        textureDatabase.save(textureDatabase.getTextureFile());
        textureDatabase.setModified(false);
        // A timestamp of zero or less skips the stamping; File.lastModified returns 0 for a file
        // that does not exist.
        if (timeStamp > 0) {
            File catalogFile = new File(deployDirectory + "/catalog.xml.gz");
            // Each output file is stamped only if it exists, so both carry the newest archive time
            // rather than the save time.
            if (catalogFile.exists()) {
                catalogFile.setLastModified(timeStamp);
            }
            File textureFile = new File(textureDatabase.getTextureFile());
            if (textureFile.exists()) {
                textureFile.setLastModified(timeStamp);
            }
        }
        return true;
    }

    /**
     * Loads the localized property files of a bundle, from the most specific
     * locale to the least specific one, chaining them as fallbacks.
     */
    private static PropertyMessageResources loadMessages(String bundleName, Locale locale) {
        PropertyMessageResources result_MessageResources = null;
        PropertyMessageResources children_MessageResources = null;
        String localeKey;
        String propLocation;

        // Each existing file becomes the fallback of the one loaded before it. Example: keys k1,
        // k2, k3 where k1's file is missing give k2's resources as the result, with k3's as their
        // fallback.
        for (Iterator it_localeKeys = new ApplicationConfig.LocaleIterator(locale, null); it_localeKeys.hasNext();) {
            localeKey = (String) it_localeKeys.next();
            propLocation = bundleName + localeKey + ".properties";
            File localizedFile_File = new File(propLocation);

            if (localizedFile_File.exists()) {
                PropertyMessageResources localized_MessageResources;
                try {
                    localized_MessageResources = new PropertyMessageResources();
                    localized_MessageResources.load(propLocation);
                    // The first loaded file is the head of the chain; children_MessageResources
                    // always points at the last one loaded, so the next file is hung beneath it.
                    if (result_MessageResources == null) {
                        result_MessageResources = localized_MessageResources;
                    } else {
                        children_MessageResources.setFallback(localized_MessageResources);
                    }
                    children_MessageResources = localized_MessageResources;
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("Can't load " + localizedFile_File + ": " + e);
                }
            } else {
                // A missing file is reported only while nothing has been loaded yet; gaps after
                // the first found file stay silent.
                if (result_MessageResources == null) {
                    System.out.println("warning: localization file \"" + localizedFile_File + "\" not found");
                }
            }
            // The empty key stands for the base file and ends the loop even if the iterator has
            // more keys.
            if (localeKey.equals("")) {
                break;
            }
        }
        // Null when no file of the bundle exists or loads; main then keeps the default messages.
        return result_MessageResources;
    }

    /**
     * Command line utility methods.
     *
     * If run from the command line it may optionally take an argument
     * which states the configuration file to use.
     */
    public static void main(String[] args) {
        /* Init the application configuration */
        ApplicationConfig.instance.init("CONFIG");
        EDADeployTool impex = new EDADeployTool();
        final MessageLog log = new MessageLog();
        // The importer and the catalog export report into this log, which is printed once deploy
        // has finished.
        impex.reporter = log;

        /* Find the location of the configuration file */
        int n = 0;
        String configFile;
        String configArg;
        // n counts the option tokens used, two per option (flag and value), so the number of
        // positional arguments can be checked afterwards.
        if ((configArg = ApplicationConfig.getArgument(args, "-config")) != null) {
            configFile = configArg;
            n += 2;
        }
        else {
            configFile = "config/AssortmentManager.xml";
        }
        File configF = new File(configFile);
        // A missing configuration file ends the program before any messages or archive are loaded.
        if (! configF.exists()) {
            System.out.println("error: assortment file \"" + configFile + "\" not found");
            System.exit(0);
        }
        String bundle;
        if ((bundle = ApplicationConfig.getArgument(args, "-bundle")) != null) {
            n += 2;
        }
        else {
            bundle = "config/AssortmentManager";
        }
        Locale locale = null;
        String localeCode;
        // A code with an underscore is split into language and country, e.g. de_AT gives language
        // de and country AT; without one only the language is set.
        if ((localeCode = ApplicationConfig.getArgument(args, "-locale")) != null) {
            int i;
            if ((i = localeCode.indexOf("_")) != -1) {
                locale = new Locale(localeCode.substring(0, i), localeCode.substring(i + 1));
            }
            else {
                locale = new Locale(localeCode);
            }
            n += 2;
        }
        PropertyMessageResources localized_MessageResources = null;
        // Without -locale no bundle is loaded and the default messages stay in use.
        if (locale != null) {
            localized_MessageResources = loadMessages(bundle, locale);
        }

        if (localized_MessageResources != null) {
            impex.messages = localized_MessageResources;
        }
        else {
            System.out.println("warning: no localization found, using dummy values");
        }

        // Exactly two positional arguments must remain after the options, and the last two tokens
        // may not start with a dash. Example: -locale de in.eda out has length 4 and n 2, so 2
        // remain and the run goes on.
        if ((args.length - n) != 2 || args[args.length - 2].startsWith("-") || args[args.length - 1].startsWith("-")) {
            System.out.println("EDADeployTool [OPTION] edafile.eda deploy-directory");
            System.out.println("Options:");
            System.out.println("    -config  name of config file (default is config/AssortmentManager.xml)");
            System.out.println("    -bundle  name of resource bundle (default is config/AssortmentManager)");
            System.out.println("    -locale  locale to use (default none)");
            System.exit(0);
        }
        try {
            // A single archive is deployed; the configuration file is also the assortment
            // definition that loadAssortment parses.
            impex.deploy(Collections.singletonList(new File(args[args.length - 2])), args[args.length - 1], configFile);
        }
        catch (Exception e) {
            System.out.println("Caught Exception:");
            e.printStackTrace();
        }
        if (log.size() > 0) {
            System.out.println(log.toText());
        }
    }

    /**
     * Importer that fills the tool's assortment, sets its currency from the archive manifest and
     * merges the archive's textures into the current shared texture database.
     */
    static class EDADeployImporter extends EdaImporter {
        private EDADeployTool tool;

        EDADeployImporter(EDADeployTool tool) {
            super();
            this.tool = tool;
        }

        /**
         * @see com.belretra.assortment.eda.EdaImporter#isSupported(java.util.Properties)
         */
        @Override
        public final boolean isSupported(Properties properties) {
            // An archive without a currency property is rejected before the superclass check;
            // otherwise the currency is stored on the assortment even if the superclass then
            // rejects the archive.
            String currency = properties.getProperty("currency");
            if (currency == null) return false;
            tool.assortment.setCurrency(currency);
            return super.isSupported(properties);
        }

        /**
         * @see com.belretra.assortment.eda.EdaImporter#importAssortment(java.util.zip.ZipFile)
         */
        @Override
        public final void importAssortment(ZipFile archive)
                throws IOException, ParserConfigurationException, SAXException {
            // Progress runs to 100 units: 80 for the textures and 20 for the assortment import.
            ProgressMonitor pProgressMonitor = new CancellableProgressMonitor();
            // import textures
            pProgressMonitor.beginTask("", 100);
            if (getTextureEntry() != null) {
                ProgressMonitor pMonitor = new TextFragmentWriter(pProgressMonitor, 80);
                InputStream texture;
                if ((texture = openTextureStream(archive)) != null) {
                    // import the texture database as a temporary database
                    TextureDatabase tempDatabase = new TextureDatabase();
                    tempDatabase.loadFrom(tempDatabase.createXStream(), texture);
                    // the previews and full textures are extracted from the
                    // archive in the directory where the actual texture
                    // database expects them.
                    File previewDir = new File(TextureDatabase.getInstance().getPreviewDirectory());
                    File fullDir = new File(TextureDatabase.getInstance().getFullSizeDirectory());

                    String defaultPrefix = tempDatabase.getPreviewDirectory() + File.separator;
                    String fullPrefix = tempDatabase.getFullSizeDirectory() + File.separator;

                    // Get all values of the temporary database
                    Object[] tmpTextures = tempDatabase.getTextures().toArray();
                    pMonitor.beginTask("", tmpTextures.length);
                    // During deploy getInstance returns the database of the deploy directory, so
                    // textures are merged there and not into the one used before.
                    TextureDatabase textureDb = TextureDatabase.getInstance();
                    for (int i = 0; i < tmpTextures.length; i++) {
                        Texture tmpTexture = (Texture) tmpTextures[i];
                        // extract the previews
                        extractEntry(archive, tmpTexture.getPreviewFileName(), previewDir);
                        // extract for each channel the full size texture
                        // into the right directory ...
                        ArrayList fileNames = tmpTexture.getFileNames();
                        Object[] fileNamesArray = fileNames.toArray();
                        for (int k = 0; k < fileNamesArray.length; k++) {
                            extractEntry(archive, fileNamesArray[k].toString(), fullDir);
                        }

                        // Check if the texture from the temporary database is already known
                        Texture actualTexture;
                        // Textures are matched by id only: a known one is overwritten from the
                        // temporary copy and updated, an unknown one is added.
                        if ((actualTexture = textureDb.getTexture(tmpTexture.getId())) != null) {
                            // Update the texture
                            tmpTexture.copyTo(actualTexture);
                            textureDb.update(actualTexture);
                        } else {
                            // Add new texture to texture database
                            textureDb.add(tmpTexture);
                        }
                        pMonitor.worked(1);
                    }
                }
                pMonitor.done();
                Vector changedTextureIds = new Vector();

            } else {
                // With no texture entry the 80 texture units are booked at once, so the total
                // still reaches 100.
                pProgressMonitor.worked(80);
            }
            // import the assortment
            Properties pro = getManifest();

            // For full exports sent by the AssortmentApp application, the manifest is scanned for
            // m2_, m3_ and further manufacturer entries, using the name when the brand is empty,
            // until an index has neither.
            if (!isChangedRowsOnly() && "com.belretra.assortment.AssortmentApp".equals(pro.getProperty("sender_application"))) {
                String manufacturerBrand = pro.getProperty("manufacturer_brand");
                if (manufacturerBrand == null || manufacturerBrand.length() == 0) {
                    manufacturerBrand = pro.getProperty("manufacturer_name");
                }
                int k = 2;
                while (manufacturerBrand != null) {
                    String prefix = MessageFormat.format("m{0}_", Integer.toString(k));
                    manufacturerBrand = pro.getProperty(prefix + "manufacturer_brand");
                    if (manufacturerBrand == null || manufacturerBrand.length() == 0) {
                        manufacturerBrand = pro.getProperty(prefix + "manufacturer_name");
                    }
                    if (manufacturerBrand == null || manufacturerBrand.length() == 0) {
                        manufacturerBrand = null;
                    }
                    k++;
                }
            }

            // The superclass imports the assortment tables into the model returned by
            // getAssortment.
            super.importAssortment(archive);
            // The remaining 20 units mark the end of the assortment import.
            pProgressMonitor.worked(20);
            pProgressMonitor.done();
        }

        /**
         * Hands the superclass the model that deploy loaded from the configuration, so the
         * imported rows land in it.
         */
        @Override
        protected final Assortment getAssortment() {
            return tool.assortment;
        }

        /**
         * Extracts all patterns. Does nothing here.
         */
        @Override
        protected final void extractPatterns(ZipFile archive) {
        }

        /**
         * Extracts a file from an archive to the targetDir.
         *
         * @param arc not null
         * @param pathInArchive not null
         * @param targetDir not null
         * @return only filename without path, if successful. null, else.
         */
        private static String extractEntry(ZipFile arc, String pathInArchive, File targetDir) throws IOException {
            ZipEntry entry;
            // The entry is looked up by the given path, then with backslashes turned into slashes;
            // if neither exists nothing is written and null is returned.
            if ((entry = arc.getEntry(pathInArchive)) == null) {
                if ((entry = arc.getEntry(pathInArchive.replace('\\', '/'))) == null) {
                    return null;
                }
            }

            String file = pathInArchive;
            // On systems whose separator is not a backslash, backslashes become the local
            // separator so nested archive folders map to subfolders of targetDir.
            if (File.separatorChar != '\\') {
                file = file.replace('\\', File.separatorChar);
            }
            File targetFile = new File(targetDir, file);
            // An entry whose canonical target lies outside targetDir, e.g. one with ../ segments,
            // is not written and yields null.
            if (! isInsideDirectory(targetFile, targetDir)) {
                return null;
            }
            InputStream is;
            is = arc.getInputStream(entry);
            try {
                // Missing parent folders are created first, since entry paths may contain
                // subfolders.
                if (! targetFile.getParentFile().exists()) {
                    targetFile.getParentFile().mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(targetFile);
                try {
                    byte[] bArray;
                    // The whole entry is read into memory and written in one call; both streams
                    // are closed by the finally blocks even if writing fails.
                    bArray = com.belretra.util.Utilities.readAll(is);
                    fos.write(bArray);
                } finally {
                    fos.close();
                }
            } finally {
                is.close();
            }
            // The written file takes the entry's modification time from the archive.
            targetFile.setLastModified(entry.getTime());
            return targetFile.getName();
        }

        /**
         * Tells whether the file lies below the given directory.
         */
        private static boolean isInsideDirectory(File file, File dir) throws IOException {
            // A trailing separator is appended so that a sibling folder such as /data/tex2 does
            // not pass the prefix test for /data/tex.
            String dirPath = dir.getCanonicalPath();
            if (! dirPath.endsWith(File.separator)) {
                dirPath = dirPath + File.separator;
            }
            return file.getCanonicalPath().startsWith(dirPath);
        }

    }

    /**
     * Messages read from one properties file, with an optional fallback asked for keys not found;
     * loadMessages chains these from the most to the least specific locale.
     */
    public static class PropertyMessageResources extends MessageResources {

        private Properties properties;
        private PropertyMessageResources fallback;

        public PropertyMessageResources() {
            super(null, true);
        }

        /**
         * Returns the message for the key in the given locale, asking the
         * fallback resources if the key is not found here.
         */
        @Override
        public final String lookupMessage(Locale locale, String key) {
            String message;
            // The lookup uses only the key; which locale answers is decided by the chain order,
            // and null is returned when no resource in the chain has the key.
            if ((message = (String)properties.get(key)) == null) {
                if (fallback != null) {
                    message = fallback.lookupMessage(locale, key);
                }
            }
            return message;
        }

        public final void setFallback(PropertyMessageResources fallback) {
            this.fallback = fallback;
        }

        /**
         * Must be called before lookupMessage, which reads the properties created here.
         */
        public final void load(String resource) throws IOException {
            InputStream is = null;
            // A new Properties object replaces any earlier content, so loading twice does not
            // merge files.
            properties = new Properties();
            try {
                is = new BufferedInputStream(new FileInputStream(resource));
                properties.load(is);
            } finally {
                if (is != null) {
                    // A failure on close is ignored so it cannot hide an exception thrown while
                    // loading.
                    try { is.close(); } catch (IOException ioe) {}
                }
            }
        }
    }

}
