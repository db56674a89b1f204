package com.belretra.assortment.eda;

import com.belretra.util.MessageResources;
import com.belretra.xml.Version;

import esign.ErrorReporter;
import esign.ProgressMonitor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.logging.Logger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Constructs EDA files containing selected properties extracted from two
 * or more EDA files.
 */
public class EdaTransformer {

    public EdaTransformer(ErrorReporter messageSink,
                          MessageResources mr) {
        this.messageSink = messageSink;
        this.messages = mr;
    }

    /**
     * Merges the table rows of EDA files into a new EDA file.
     * If <code>selectedArticles</code> is <code>null</code> or empty,
     * all rows are merged; otherwise only the rows whose article codes
     * are keys of the mapping are kept.
     *
     * @param base The base EDA file. The manifest of the new file is
     *        based on the manifest of this file.
     * @param otherFiles An array of additional <code>File</code>
     *        objects containing the EDA files.
     * @param outFile The name of the resulting EDA file
     * @param selectedArticles A <code>Map</code> whose keys are the
     *        codes of the articles to include in the transformation.
     *        Codes that are not found in any file are reported.
     * @param pm A <code>ProgressMonitor</code> for reporting the progress
     *        of the operation.
     * @throws IOException if one of the specified {@link java.io.File}s
     *         can not be read or written.
     * @throws ParserConfigurationException if the XML parser can not
     *         be created
     * @throws TransformerException if writing the resulting documents fails
     * @throws XPathExpressionException if regrouping of assortment entries
     *         fails
     * @throws SAXException if an assortment or texture stream can not
     *         be parsed
     */
    public final void merge(File base,
                            File[] otherFiles,
                            File outFile,
                            Map selectedArticles,
                            ProgressMonitor pm)
        throws IOException,
               ParserConfigurationException,
               TransformerException,
               XPathExpressionException,
               SAXException {
        mergeWithMode(base, otherFiles, outFile, MODE_MERGE,
                      selectedArticles, pm);
    }

    /**
     * Creates a new EDA file from the base file in which the textures of
     * the mapped articles are taken from the mapped articles of the other
     * EDA files.
     *
     * @param base The base EDA file. The assortment and the manifest of
     *        the new file are based on this file.
     * @param otherFiles An array of additional <code>File</code>
     *        objects containing the EDA files.
     * @param outFile The name of the resulting EDA file
     * @param selectedArticles A <code>Map</code> from the article codes
     *        of the base file to the article codes in the other files
     *        whose textures are used. Entries that can not be mapped
     *        are reported.
     * @param pm A <code>ProgressMonitor</code> for reporting the progress
     *        of the operation.
     * @throws IOException if one of the specified {@link java.io.File}s
     *         can not be read or written.
     * @throws ParserConfigurationException if the XML parser can not
     *         be created
     * @throws TransformerException if writing the resulting documents fails
     * @throws XPathExpressionException if regrouping of assortment entries
     *         fails
     * @throws SAXException if an assortment or texture stream can not
     *         be parsed
     */
    public final void mergeMapped(File base,
                                  File[] otherFiles,
                                  File outFile,
                                  Map selectedArticles,
                                  ProgressMonitor pm)
        throws IOException,
               ParserConfigurationException,
               TransformerException,
               XPathExpressionException,
               SAXException {
        mergeWithMode(base, otherFiles, outFile, MODE_MAP,
                      selectedArticles, pm);
    }

    private static final int MODE_MERGE = 0;
    private static final int MODE_MAP = 1;

    private void mergeWithMode(File base,
                               File[] otherFiles,
                               File outFile,
                               int mode,
                               Map selectedArticles,
                               ProgressMonitor pm)
        throws IOException,
               ParserConfigurationException,
               TransformerException,
               XPathExpressionException,
               SAXException {
        RawEdaReader baseReader = null;
        ZipOutputStream out = null;
        Set baseRefTextures = null;
        ZipFile baseFile = null;
        ZipFile[] otherPackages = null;
        try {
            /*
             * Open the base file. If an error occurs, exit early
             */
            baseFile = new ZipFile(base);
            baseReader = new RawEdaReader();
            if (!baseReader.open(baseFile)) {
                messageSink.showError(messages.formatSingle(
                                          "EdaTransformer.error_opening_source",
                                          base.getName()));
                return;
            }
      
            int totalProgress = baseFile.size();
            otherPackages = new ZipFile[otherFiles.length];
            RawEdaReader[] otherReaders
                = new RawEdaReader[otherFiles.length];
            Set[] otherTextures = new HashSet[otherFiles.length];

            for (int i = 0; i < otherFiles.length; i++) {
                otherPackages[i] = new ZipFile(otherFiles[i]);
                otherReaders[i] = new RawEdaReader();
                if (!otherReaders[i].open(otherPackages[i])) {
                    messageSink.showError(messages.formatSingle(
                                              "EdaTransformer.error_opening_addition",
                                              otherFiles[i].getName()));
                    // Returning here still runs the finally block, which ends the progress
                    // monitor; nothing has been written yet.
                    return;
                }
                // A mismatched currency or assortment ID is only reported, and the file is still
                // merged. Missing properties read as "", so two files without a currency count as
                // equal.
                if (!baseReader.getCurrency().equals(
                                  otherReaders[i].getCurrency())) {
                    messageSink.showInfo(messages.formatPair(
                                             "EdaTransformer.wrong_currency",
                                             otherReaders[i].getCurrency(),
                                             otherFiles[i].getName()));
                }
                if (!baseReader.getAssortmentId().equals(
                                  otherReaders[i].getAssortmentId())) {
                    messageSink.showInfo(messages.formatPair(
                                             "EdaTransformer.wrong_assortment_ID",
                                             otherReaders[i].getAssortmentId(),
                                             otherFiles[i].getName()));
                }
                totalProgress += otherPackages[i].size();
            }
            // Total work is the number of zip entries in all packages, since copyEntries reports
            // one unit per entry.
            pm.beginTask("", totalProgress);

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // The EDA files come from outside, so external entities are not resolved
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            // setFeature throws ParserConfigurationException when the parser lacks a feature,
            // which ends the merge before any file is written.
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();
            InputStream stream = baseReader.openAssortmentStream(baseFile);
            Document assortment = docBuilder.parse(stream);
            stream.close();        
            InputStream texStream = baseReader.openTextureStream(baseFile);
            Document textureDb = null;
            // A package without a texture database leaves textureDb null. The writer then omits
            // textures.xml, unless a later merge supplies a database.
            if (texStream != null) {
                textureDb = docBuilder.parse(texStream);
                texStream.close();
            }

            Document[] otherAssortments = new Document[otherFiles.length];
            Document[] otherTextureDbs = new Document[otherFiles.length];
            for (int i = 0; i < otherFiles.length; i++) {
                stream = otherReaders[i].openAssortmentStream(otherPackages[i]);
                otherAssortments[i] = docBuilder.parse(stream);
                stream.close();
                texStream = otherReaders[i].openTextureStream(otherPackages[i]);
                if (texStream != null) {
                    otherTextureDbs[i] = docBuilder.parse(texStream);
                    texStream.close();
                }
            }
      
            // Starts from the base manifest; manufacturer fields of other files are added under
            // prefixed keys.
            AbstractEdaExportWriter.SortedProperties manifestProps = new AbstractEdaExportWriter.SortedProperties();
            manifestProps.putAll(baseReader.getManifest());

            int currentManufacturer;
            switch (mode) {
            case MODE_MERGE: {
                if (selectedArticles == null || selectedArticles.size() == 0) {
                    /*
                     * Merge all tables
                     */
                    currentManufacturer = 1;
                    // Position counting starts at 1 because the base manufacturer keeps the
                    // unprefixed keys copied by putAll. The first other file therefore gets the
                    // m2_ prefix.
                    for (int i = 0; i < otherAssortments.length; i++) {
                        // mergeTables appends into the base document and returns that same
                        // document.
                        assortment = mergeTables(assortment,
                                                 otherAssortments[i]);
                        textureDb = mergeTextures(textureDb, otherTextureDbs[i],
                                                  null, null);
                        copyManufacturerFields(otherReaders[i].getManifest(),
                                               manifestProps,
                                               currentManufacturer++);
                    }
                } else {
                    /*
                     * Merge the selected tables
                     */
                    selectedArticles = new LinkedHashMap(selectedArticles);
                    // The map was copied just above, so consuming its keys does not alter the
                    // caller's map, and the report keeps the caller's iteration order.
                    Set referencedTextures = new HashSet();
                    // Starts at 0 here, unlike the full merge, and advances only when the base
                    // kept a row. If the base kept none, the first other file that contributes
                    // rows gets position 0. Its fields are then written under the unprefixed keys,
                    // over the base manufacturer's.
                    currentManufacturer = 0;
                    int count = filterRows(assortment, selectedArticles,
                                           referencedTextures);
                    // The base texture database is pruned in place (data1 is null), and its
                    // referenced file names become the whitelist for copying the base archive. In
                    // the other two paths baseRefTextures stays null, so every non-excluded base
                    // entry is copied.
                    baseRefTextures = new HashSet(referencedTextures.size()*11);
                    textureDb = mergeTextures(null, textureDb,
                                              referencedTextures, baseRefTextures);
                    referencedTextures.clear();
                    if (count > 0) {
                        currentManufacturer++;
                    }
                    for (int i = 0; i < otherAssortments.length; i++) {
                        // Filtering before mergeTables means only the kept rows are imported into
                        // the base assortment.
                        count = filterRows(otherAssortments[i],
                                           selectedArticles, referencedTextures);
                        assortment = mergeTables(assortment,
                                                 otherAssortments[i]);
                        // The textures referenced by this file's kept rows decide which of its zip
                        // entries are copied. In the full merge otherTextures[i] stays null, so
                        // all of its entries are copied.
                        otherTextures[i] = new HashSet(referencedTextures.size()*11);
                        textureDb = mergeTextures(textureDb, otherTextureDbs[i],
                                                  referencedTextures, otherTextures[i]);
                        referencedTextures.clear();
                        if (count > 0) {
                            copyManufacturerFields(otherReaders[i].getManifest(),
                                                   manifestProps,
                                                   currentManufacturer++);
                        }
                    }
                    // Whatever is left had no matching row in any file.
                    for (Iterator iter = selectedArticles.entrySet().iterator();
                         iter.hasNext();) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        messageSink.showInfo(messages.formatPair(
                                                 "EdaTransformer.error_mapping_item",
                                                 entry.getKey(),
                                                 entry.getValue()));
                    }
                }
                break;
            }
            case MODE_MAP: {
                /*
                 * Take the textures of the mapped articles
                 */
                selectedArticles = new LinkedHashMap(selectedArticles);
                // The map was copied just above for the same reason: remapTextures consumes keys,
                // and the leftovers are reported in the caller's order.
                Set referencedTextures = new HashSet();
                for (int i = 0; i < otherAssortments.length; i++) {
                    assortment = remapTextures(assortment,
                                               otherAssortments[i],
                                               selectedArticles, referencedTextures);
                    otherTextures[i] = new HashSet(referencedTextures.size()*11);
                    textureDb = mergeTextures(textureDb, otherTextureDbs[i], 
                                              referencedTextures, otherTextures[i]);
                    referencedTextures.clear();
                }
                for (Iterator iter = selectedArticles.entrySet().iterator();
                     iter.hasNext();) {
                    Map.Entry entry = (Map.Entry) iter.next();
                    messageSink.showInfo(messages.formatPair(
                                             "EdaTransformer.error_mapping_item",
                                             entry.getKey(),
                                             entry.getValue()));
                }
                break;
            }
            default:
                // Reached only with a mode other than MODE_MERGE or MODE_MAP; the base documents
                // are then written unchanged.
                EdaTransformer.log.warning("no valid mode has been specified");
                break;
            }

            // A cancel during parsing or merging creates no output file. A cancel during copying
            // leaves a closed zip without assortment or manifest.
            if (!pm.isCanceled()) {
                out = new ZipOutputStream(new FileOutputStream(outFile));
                long overheads = copyAllEntries(baseFile, baseRefTextures,
                                                otherPackages, otherTextures,
                                                out, pm);
                if (!pm.isCanceled()) {
                    RawEdaWriter writer = new RawEdaWriter();
                    writer.writeArchive(assortment, textureDb, manifestProps,
                                        out, overheads, pm);
                }
            }
        } finally {
            if (out != null) {
                out.close();
            }
            if (otherPackages != null) {
                for (int i = 0; i < otherPackages.length; i++) {
                    if (otherPackages[i] != null) {
                        otherPackages[i].close();
                    }
                }
            }
            if (baseFile != null) {
                baseFile.close();
            }
            // Runs on every exit, including the early returns and exceptions, so the monitor is
            // always ended.
            pm.done();
        }
    }

    private static void copyManufacturerFields(Map origProperties,
                                               Map dstProperties,
                                               int pos) {
        String[] manuProps = new String[] {
            "manufacturer_name",
            "manufacturer_name_2",
            "manufacturer_name_3",
            "manufacturer_street",
            "manufacturer_postal_code",
            "manufacturer_city",
            "manufacturer_state",
            "manufacturer_country",
            "manufacturer_iln",
            "manufacturer_brand"
        };
    
        // Position 0 maps to the unprefixed keys and any other position to m(pos+1)_; for example,
        // pos 2 gives "m3_manufacturer_name". The number is passed as a String, so MessageFormat
        // applies no digit grouping: pos 999 gives "m1000_", not "m1,000_".
        String manuIndex = pos == 0 ? ""
            : MessageFormat.format("m{0}_", Integer.toString(pos + 1));
    
        for (int i = 0; i < manuProps.length; i++) {
            String s = (String) origProperties.get(manuProps[i]);
            // Missing or empty values are skipped, so the destination keeps any value it already
            // holds under that key.
            if (s != null && s.length() > 0) {
                dstProperties.put(manuIndex + manuProps[i], s);
            }
        }
    }
  
    private int filterRows(Document assortment,
                           Map remainingRows,
                           Set referencedTextures) throws XPathExpressionException {
        XPathFactory xpf = XPathFactory.newInstance();
        XPath xpath = xpf.newXPath();
        int rowsMerged = 0;
    
        /*
         * Filter the tables and collect the set of referenced texture
         * IDs encountered
         */
        NodeList tables = (NodeList)
            xpath.evaluate("/Assortment/Table", assortment,
                           XPathConstants.NODESET);
        for (int i = 0; i < tables.getLength(); i++) {
            Element table = (Element) tables.item(i);
            NodeList rows = table.getElementsByTagName("TableRow");
            // Counts down because getElementsByTagName returns a live list. Removing a row while
            // counting up would shift the later rows down one index and skip the row after each
            // removal.
            for (int j = rows.getLength() - 1; j >= 0; j--) {
                Element row = (Element) rows.item(j);
                Element articlecode = findCell(row, "Artikelnummer");
                if (articlecode != null) {
                    String artnr = articlecode.getAttribute("value");
                    if (!remainingRows.containsKey(artnr)) {
                        /*
                         * Remove the row from the table since it should
                         * not be part of the new assortment file
                         */
                        row.getParentNode().removeChild(row);
                    } else {
                        // Removing the code means a second row with the same article code is
                        // dropped, whether it comes earlier in this table, in a later table or in
                        // a later file. The base file is filtered first, so its row wins. Codes
                        // still in the map after all files are the ones reported as not found.
                        remainingRows.remove(artnr);
                        rowsMerged++;
                        Element texture = findCell(row, "Textur");
                        if (texture != null) {
                            String texId = texture.getAttribute("value_id");
                            if (texId != null && texId.length() > 0) {
                                referencedTextures.add(texId);
                            }
                        }
                    }
                }
            }
        }
        return rowsMerged;
    }

    /*
     * Select all tables from data2 and merge them into data1.
     * All child nodes of a table of data2 are appended to the table with
     * the same ID in data1; tables without a match are appended to the
     * root element of data1.
     */
    private static Document mergeTables(Document data1, Document data2)
        throws XPathExpressionException {
        XPathFactory xpf = XPathFactory.newInstance();
        XPath xpath = xpf.newXPath();

        NodeList tables2 = (NodeList)
            xpath.evaluate("/Assortment/Table", data2, XPathConstants.NODESET);
        for (int i = 0; i < tables2.getLength(); i++) {
            Element table2 = (Element) tables2.item(i);
            String tableId = table2.getAttribute("id");
            Element resultTable = (Element)
                xpath.evaluate("/Assortment/Table[@id=" + xpathLiteral(tableId) + "]",
                               data1, XPathConstants.NODE);
            if (resultTable != null) {
                /*
                 * Append all the rows of the table in data2 at the end
                 * of the matching table in data1
                 */
                NodeList rows = table2.getChildNodes();
                // A forward loop is fine here because importNode copies, so table2's live child
                // list never changes. All child nodes are appended, including whitespace text.
                for (int j = 0; j < rows.getLength(); j++) {
                    // A deep import is needed because nodes cannot be moved between documents.
                    Node row = data1.importNode(rows.item(j), true);
                    resultTable.appendChild(row);
                }
            } else {
                /*
                 * If there was no matching table in the resulting
                 * assortment file, simply append the table to the data1
                 * element
                 */
                Node newTbl = data1.importNode(table2, true);
                Element root = data1.getDocumentElement();
                root.appendChild(newTbl);
            }
        }
        return data1;
    }


    /*
     * Copies the texture cells of the mapped rows in data1 into the
     * matching rows of data2.
     *
     * The parameter remainingRows maps from old to new articlenr,
     * mapped entries are removed from it.
     */
    private Document remapTextures(Document data2, Document data1, Map remainingRows,
                                   Set referencedTextures)
        throws XPathExpressionException {
        XPathFactory xpf = XPathFactory.newInstance();
        XPath xpath = xpf.newXPath();

        NodeList tables2 = (NodeList)
            xpath.evaluate("/Assortment/Table", data2, XPathConstants.NODESET);
        for (int i = 0; i < tables2.getLength(); i++) {
            Element table2 = (Element) tables2.item(i);
            String tableId = table2.getAttribute("id");
            Element resultTable = (Element)
                xpath.evaluate("/Assortment/Table[@id=" + xpathLiteral(tableId) + "]",
                               data1, XPathConstants.NODE);
            /*
             * Replace the texture of every mapped row in data2 with the
             * texture of the corresponding row in data1.
             */
            NodeList rows = table2.getElementsByTagName("TableRow");
            for (int j = 0; j < rows.getLength(); j++) {
                Element row = (Element) rows.item(j);
                Element articlecode = findCell(row, "Artikelnummer");
                if (articlecode != null) {
                    String oldCode = articlecode.getAttribute("value");
                    String code = (String) remainingRows.get(oldCode);
                    if (code != null) {
                        // Only direct TableRow children of the table with the same id are
                        // searched. If that table is missing, the mapping stays in the map and is
                        // reported.
                        Element otherRow = resultTable == null ? null
                            : (Element) xpath.evaluate("TableRow[Cell[@id='Artikelnummer' and @value="
                                                       + xpathLiteral(code) + "]]",
                                                       resultTable,
                                                       XPathConstants.NODE);
                        if (otherRow != null) {
                            // The mapping is consumed as soon as a counterpart row is found, even
                            // when either row lacks a Textur cell. Later files are then never
                            // consulted for that code, so the first other file with a match wins.
                            remainingRows.remove(oldCode);
                            Element texture1 = findCell(row, "Textur");
                            Element texture2 = findCell(otherRow, "Textur");
                            if (texture1 != null && texture2 !=  null) {
                                texture1.setAttribute("value",
                                                      texture2.getAttribute("value"));
                                String texId = texture2.getAttribute("value_id");
                                if (texId != null && texId.length() > 0) {
                                    // Without a non-empty value_id on the source, the target keeps
                                    // its previous value_id while its value is replaced.
                                    texture1.setAttribute("value_id", texId);
                                    referencedTextures.add(texId);
                                }
                            }
                        }
                    }
                }
            }
        }
        return data2;
    }


    private static Element findCell(Element row,
                                    String colId) {
        NodeList cells = row.getElementsByTagName("Cell");
        for (int i = 0; i < cells.getLength(); i++) {
            Element cell = (Element) cells.item(i);
            // Searches all descendant Cell elements and returns the first with a matching id in
            // document order, or null when none matches.
            if (cell.getAttribute("id").equals(colId)) {
                return cell;
            }
        }
        return null;
    }

    /*
     * Quotes a value as an XPath string literal, also when it contains
     * quote characters.
     */
    private static String xpathLiteral(String value) {
        // For example, O'Neil becomes "O'Neil". A value holding both quote kinds, a'b"c, becomes
        // concat('a',"'",'b"c').
        if (value.indexOf('\'') < 0) {
            return "'" + value + "'";
        }
        if (value.indexOf('"') < 0) {
            return "\"" + value + "\"";
        }
        return "concat('" + value.replace("'", "',\"'\",'") + "')";
    }

    /*
     * Merges the textures of data2 into data1. If referencedTex is given,
     * only the textures with these IDs are taken. The file names of the
     * taken textures are collected in referencedFiles, if given.
     */
    private static Document mergeTextures(Document data1, Document data2,
                                          Set referencedTex, Set referencedFiles) throws XPathExpressionException {
        boolean unreferenced = false;

        if (data2 == null) {
            /*
             * If no textures are needed for merging we leave data1
             * untouched.
             */
            return data1;
        } else if (data1 == null) {
            /*
             * If there's no data to merge with, we return the textures
             * from data2
             */
            if (referencedTex == null) {
                // Returns data2 itself, not a copy, so later merges append into the document
                // parsed from the first package that has a texture database.
                return data2;
            }
            unreferenced = true;
            // With no existing database and a filter given, data2 itself becomes the result and is
            // pruned in place instead of copied.
            data1 = data2;
        }

        XPathFactory xpf = XPathFactory.newInstance();
        XPath xpath = xpf.newXPath();
        Element root = (Element)
            xpath.evaluate("/TextureDatabase", data1, XPathConstants.NODE);

        XPathExpression fileNamesPath = null;
        if (referencedFiles != null) {
            fileNamesPath = xpath.compile("List[@name='fileNames']/Entry");
        }

        /*
         * The new textures are placed last in a Texture sequence
         */
        NodeList entries = (NodeList)
            xpath.evaluate("/TextureDatabase/Texture", data2, XPathConstants.NODESET);
        // Visits textures from last to first, so imported textures end up after the existing ones,
        // in the reverse of their order in data2.
        for (int i = entries.getLength() - 1; i >= 0; i--) {
            Element entry = (Element) entries.item(i);
            if (referencedTex != null
                && !referencedTex.contains(entry.getAttribute("id"))) {
                /*
                 * The texture didn't match any articles to include.
                 * It only has to be removed when data2 itself is the
                 * result, otherwise it is simply not copied
                 */
                if (unreferenced) {
                    entry.getParentNode().removeChild(entry);
                }
            } else {
                if (!unreferenced) {
                    root.appendChild(data1.importNode(entry, true));
                }
                // referencedFiles collects the preview file and every fileNames entry of each kept texture.
                // copyEntries later copies only those zip entries from that package.
                if (referencedFiles != null) {
                    referencedFiles.add(entry.getAttribute("previewFileName"));
                    NodeList files = (NodeList)
                        fileNamesPath.evaluate(entry, XPathConstants.NODESET);
                    for (int j = 0; j < files.getLength(); j++) {
                        String file = ((Element) files.item(j)).getAttribute("value");
                        referencedFiles.add(file);
                    }
                }
            }
        }
        return data1;
    }

    private long copyAllEntries(ZipFile baseFile,
                                Set baseTextures,
                                ZipFile[] otherFiles,
                                Set[] otherTextures,
                                ZipOutputStream out,
                                ProgressMonitor pm)
        throws IOException {
        /*
         * Manifests, assortments and texture databases are written anew,
         * all other entries are copied verbatim
         */
        Set excludeList = new HashSet();
        // assortment.xml and textures.xml are written anew by RawEdaWriter, and the manifests are
        // rewritten as well. Copying the originals too would produce duplicate entry names; the
        // _3.0 variants are left out so only the regenerated documents remain.
        excludeList.add(".EdaManifest");
        excludeList.add(".EdaManifest2");
        excludeList.add("assortment.xml");
        excludeList.add("assortment_3.0.xml");
        excludeList.add("textures.xml");
        excludeList.add("textures_3.0.xml");

        long overheads = 0;

        overheads += copyEntries(baseFile, out, baseTextures, excludeList, pm);
        for (int i = 0; i < otherFiles.length; i++) {
            overheads += copyEntries(otherFiles[i], out, otherTextures[i],
                                     excludeList, pm);
        }
        return overheads;
    }

    private long copyEntries(ZipFile file,
                             ZipOutputStream out,
                             Set whiteList,
                             Set blackList,
                             ProgressMonitor mon)
        throws IOException {
        byte[] buffer = new byte[8192];
        long savedBytes = 0;
    
        for (Enumeration iter = file.entries();
             iter.hasMoreElements();) {
            ZipEntry entry = (ZipEntry) iter.nextElement();
            String name = entry.getName();
            // Names are compared as they stand and with backslashes, so a texture database may
            // name "textures/a.jpg" as that or as "textures\a.jpg". The entry keeps its name,
            // as the texture database of the package names it.
            String backslashName = name.replace('/', '\\');

            // A null whitelist copies every entry that is not excluded; an empty set copies none.
            if (whiteList == null || whiteList.contains(backslashName) || whiteList.contains(name)) {
                if (!blackList.contains(backslashName)) {
                    InputStream in = file.getInputStream(entry);
                    try {
                    ZipEntry newentry 
                        = new ZipEntry(name);
                    newentry.setTime(entry.getTime());

                    // ZipOutputStream rejects a second entry with the same name, so a written
                    // name joins the blacklist and the same name in a later package is skipped.
                    out.putNextEntry(newentry);
                    blackList.add(backslashName);
        
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                    out.closeEntry();
                    // After closeEntry the deflated entry carries both sizes. The bytes saved by
                    // compression are summed and returned as the overhead handed to the writer.
                    savedBytes += newentry.getSize() - newentry.getCompressedSize();
                    } finally {
                        in.close();
                    }
                }
            }
            // Progress advances once per entry, excluded or not, matching the entry counts summed
            // into totalProgress.
            mon.worked(1);
            // After a cancel, the remaining entries are skipped, and each later package still
            // copies at most its first entry before checking again.
            if (mon.isCanceled()) {
                break;
            }
        }
        return savedBytes;
    }

    private MessageResources messages;
    private ErrorReporter messageSink;

    private static Logger log = Logger.getLogger("com.belretra.assortment.eda.EdaTransformer");

    public static class RawEdaReader extends com.belretra.assortment.eda.EdaImporter {
    
        protected RawEdaReader() {
        }

        @Override
        public final boolean validateArchive(ZipFile srcFile) {
            boolean valid;
            // formatVersion is set only when the version check passes.
            if (valid = checkEdaVersion(manifest)) {
                String version = manifest.getProperty("assortment_version");
                formatVersion = new Version(version);
            }
            return valid;
        }
    
        public final String getCurrency() {
            String curr = manifest.getProperty("currency");
            // Returns "" instead of null, so callers can compare with equals.
            return curr != null ? curr : "";
        }
    
        public final String getAssortmentId() {
            String id = manifest.getProperty("assortment_id");
            return id != null ? id : "";
        }
    
        public final boolean open(ZipFile srcFile) throws IOException {
            setShowDialogs(false);
            boolean valid = readManifest(srcFile);
            return valid;
        }
    }

    public static class RawEdaWriter extends AbstractEdaExportWriter {
    
        protected RawEdaWriter() {
        }

        @Override
        protected final void initProperties(Properties manifest) {
            // this method does not do anything in this implementation
        }
    
        public final void writeArchive(Document ascDoc,
                                       Document texDoc,
                                       Properties manifest,
                                       ZipOutputStream zipFile,
                                       long overheads,
                                       ProgressMonitor mon)
            throws IOException, TransformerException
        {
            TransformerFactory transFactory = TransformerFactory.newInstance();
            Transformer transformer = transFactory.newTransformer();

            long totalSize = overheads;
            // The manifest points to fixed entry names, the same names that copyAllEntries
            // excludes from copying.
            manifest.put("assortment", "assortment.xml");
            documents.put("assortment", ascDoc);
            totalSize += writeDocument(ascDoc, zipFile,
                                       "assortment.xml",
                                       transformer);
            mon.worked(1);
            
            if (texDoc != null) {
                manifest.put("textures", "textures.xml");
                documents.put("textures", texDoc);
                totalSize += writeDocument(texDoc, zipFile,
                                           "textures.xml",
                                           transformer);
                mon.worked(1);
            }
            // All sizes are summed before writeManifest, which runs last and receives the total.
            totalSize += writePendingEntries(zipFile);
            mon.worked(1);
            writeManifest(zipFile, manifest, totalSize);
        }
    }

}
