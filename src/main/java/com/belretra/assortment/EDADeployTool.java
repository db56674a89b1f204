package com.belretra.assortment;

import com.belretra.assortment.component.AbstractAssortmentTable;
import com.belretra.assortment.component.DefaultAssortmentPanel;
import com.belretra.assortment.component.IAssortmentPanel;
import com.belretra.assortment.model.Assortment;
import com.belretra.assortment.model.AssortmentCommerceConverter;
import com.belretra.util.ApplicationConfig;
import com.belretra.util.DefaultMessageResources;
import com.belretra.util.MessageResources;
import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Parser;

import esign.CatalogManager;
import esign.ErrorReporter;
import esign.MessageLog;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

/**
 * A tool to import an eda archive and save it's settings to a directory.
 */
public class EDADeployTool {

    private ErrorReporter reporter;
    private MessageResources messages = new DefaultMessageResources(null);
    protected Assortment assortment;
    private TextureDatabase textureDatabase;
    private String deployDirectory;

    private void deploy(List files, String deployDirectory, String assortmentPath)
            throws IOException, ParserConfigurationException, SAXException {
        this.deployDirectory = deployDirectory;
        this.assortment = loadAssortment(assortmentPath);
        TextureDatabase realTextureDatabase = TextureDatabase.getInstance();
        textureDatabase = new TextureDatabase();
        textureDatabase.setTextureDirectory(this.deployDirectory + "/x3d");
        this.textureDatabase = textureDatabase;
        TextureDatabase.setInstance(textureDatabase);
        EDADeployTool$EDADeployImporter importer = new EDADeployTool$EDADeployImporter(this);
        importer.setErrorListener(reporter);
        importer.setMessages(messages);
        importer.disableDialogs(false);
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
        Document doc = Parser.parse(assortmentFileName);
        Element e1 = doc.getRootElement();
        String assortmentBaseFile = "";
        Vector assortments = e1.getChildrenByName("Assortment");
        if (assortments.size() > 0) {
            e1 = (Element)assortments.elementAt(0);
            // create our model from the file
            String pckgName = Utilities.getPackageAttribute(e1, assortmentBaseFile);
            Vector pnlVector = e1.getChildren();
            assortment = new Assortment(pnlVector.size());
            assortment.setId(e1.getAttribute("id"));
            assortment.setDefinitionVersion(e1.getAttribute("version"));

            for (int i = 0; i < pnlVector.size(); i++) {
                Element tabElement;
                IAssortmentPanel assortmentPanel;
                tabElement = (Element)pnlVector.elementAt(i);
                assortmentPanel = new DefaultAssortmentPanel(tabElement.getAttribute("id"), false, messages);
                assortment.setPanel(assortmentPanel, i);
                assortmentPanel.load(null, tabElement, pckgName);
            }
            assortment.setBaseFile(null);
        }
        return assortment;
    }

    private boolean saveDeployment(long timeStamp) throws IOException {
        AbstractAssortmentTable[] tables = getNonServiceTables();
        new AssortmentCommerceConverter().findInvalidRows(true, tables, messages);

        Hashtable patternNames = new Hashtable();
        // The catalog manager collects the catalog data, which is then written to the deploy directory.
        CatalogManager catalogManager = new CatalogManager();
        Vector errors = new AssortmentCommerceConverter().findMismatchedRows(patternNames, getNonServiceTables(), catalogManager, messages);
        catalogManager.saveFile(catalogManager.createXStream(), deployDirectory + "/catalog.xml.gz");
        if (errors.size() > 0 && reporter != null) {
            for (int i = 0; i < errors.size(); i++) {
                    reporter.showError((String) errors.get(i));
            }
        }
        // Save the new texture database
        textureDatabase.save(textureDatabase.getTextureFile());
        textureDatabase.setModified(false);
        if (timeStamp > 0) {
            File catalogFile = new File(deployDirectory + "/catalog.xml.gz");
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
    private static EDADeployTool$PropertyMessageResources loadMessages(String bundleName, Locale locale) {
        EDADeployTool$PropertyMessageResources result_MessageResources = null;
        EDADeployTool$PropertyMessageResources children_MessageResources = null;
        String localeKey;
        String propLocation;

        for (Iterator it_localeKeys = new ApplicationConfig.LocaleIterator(locale, null); it_localeKeys.hasNext();) {
            localeKey = (String) it_localeKeys.next();
            propLocation = bundleName + localeKey + ".properties";
            File localizedFile_File = new File(propLocation);

            if (localizedFile_File.exists()) {
                EDADeployTool$PropertyMessageResources localized_MessageResources;
                try {
                    localized_MessageResources = new EDADeployTool$PropertyMessageResources();
                    localized_MessageResources.load(propLocation);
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
                if (result_MessageResources == null) {
                    System.out.println("warning: localization file \"" + localizedFile_File + "\" not found");
                }
            }
            if (localeKey.equals("")) {
                break;
            }
        }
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
        impex.reporter = log;

        /* Find the location of the configuration file */
        int n = 0;
        String configFile;
        String configArg;
        if ((configArg = ApplicationConfig.getArgument(args, "-config")) != null) {
            configFile = configArg;
            n += 2;
        }
        else {
            configFile = "config/AssortmentManager.xml";
        }
        File configF = new File(configFile);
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
        EDADeployTool$PropertyMessageResources localized_MessageResources = null;
        if (locale != null) {
            localized_MessageResources = loadMessages(bundle, locale);
        }

        if (localized_MessageResources != null) {
            impex.messages = localized_MessageResources;
        }
        else {
            System.out.println("warning: no localization found, using dummy values");
        }

        if ((args.length - n) != 2 || args[args.length - 2].startsWith("-") || args[args.length - 1].startsWith("-")) {
            System.out.println("EDADeployTool [OPTION] edafile.eda deploy-directory");
            System.out.println("Options:");
            System.out.println("    -config  name of config file (default is config/AssortmentManager.xml)");
            System.out.println("    -bundle  name of resource bundle (default is config/AssortmentManager)");
            System.out.println("    -locale  locale to use (default none)");
            System.exit(0);
        }
        try {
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

}
