/*
 * Converts parsed assortment and texture XML documents between format versions by editing the DOM
 * in place and returning the same Document object. Each nested transformer first calls the base
 * transform, which stores the document and creates the XPathFactory that the subclass then uses
 * for its queries. The 3-to-4 converter folds the deco parquet table into the main parquet table,
 * adds default cells to the moved rows, and merges the two service tables into one ServiceTable
 * with generated price scales; the 4-to-3 converter moves Design-marked rows back. In most loops a
 * failure on one row, importer or map is logged and the loop goes on with the next.
 */
package com.belretra.assortment.xml;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Base class for Assortment(File) version converters.
 */
public abstract class AssortmentTransformer {
    /**
     * Shared by all nested transformers; every caught exception is logged at SEVERE with an empty
     * message.
     */
    static Logger log = Logger.getLogger("com.belretra.assortment.xml.AssortmentTransformer");
    
    /**
     * Set by the base transform on each call; the 3-to-4 converter resolves its table lookups
     * against this field, so it must be set before any lookup runs.
     */
    Document document;
    /**
     * A fresh factory is created on every transform call; subclasses read it right after calling
     * super.transform, so that call must come first.
     */
    XPathFactory xpathFactory;
    
    /**
     * Does no conversion itself: it only prepares the shared state and returns the document
     * unchanged.
     */
    public Document transform(Document document) {
        this.document = document;
        this.xpathFactory = XPathFactory.newInstance();
        
        return document;
    }
    
    
    /**
     * getElementsByTagName searches all descendants, not only direct children, and the first Cell
     * whose id matches in document order wins. A missing id attribute reads as "", and null is
     * returned when nothing matches.
     */
    public static Element findCellById(Element tableRow, String id) {
        NodeList cells = tableRow.getElementsByTagName("Cell");
        for (int i = 0; i < cells.getLength(); i++) {
            Element cell = (Element) cells.item(i);
            if (cell.getAttribute("id").equals(id)) {
                return cell;
            }
        }
        return null;
    }

    /**
     * Converts an assortment to version 4.0 in a fixed order: move importers, move deco rows into
     * their product table, delete the deco table, then build the ServiceTable.
     */
    public static class Assortment3To4Transformer extends AssortmentTransformer {
        private XPathExpression productIdExpression = null;
        /**
         * Cache from product id to the table element found for it. It is rebuilt on every
         * transform call, so tables from an earlier document are never reused.
         */
        private HashMap productTables;
        
        /**
         * Two parallel rows: row 0 gives each entry's condition and row 1 its value, so both rows
         * must have the same length. A null condition yields an entry with a value only.
         */
        private static String[][] preparationPriceScale = {
                { "10", "15", "22", "80", "320", "1280", null },
                { "200", "150", "125", "100", "90.54", "83.38", "79.82" },
        };
        
        private static String[][] parquetPriceScale = {
                { "10", "15", "22", "88", "175", "320", "400", "600", "860", null },
                { "200", "150", "125", "100", "95", "93.5", "87.5", "82.5", "77.5", "72.5" },
        };
        
        /**
         * Every step writes into the document passed in; the XPathExpressionException catch covers
         * only the top-level queries, and any such failure stops the remaining steps while the
         * edits already made stay in place.
         */
        @Override
        public final Document transform(Document document) {
            super.transform(document);
            this.productTables = new HashMap();
            
            
            XPath xpath = xpathFactory.newXPath();
            try {
                Element root = (Element) document.getDocumentElement();
                // Set first, so even a partial conversion is labelled 4.0.
                root.setAttribute("version", "4.0");
                
                // move importers to main parquet table, suffix names with '_Converted'
                Element mainTable = (Element) xpath.evaluate("/Assortment/Table[@id='MainItemParquetTable']", document, XPathConstants.NODE);
                // The loop below appends each importer to the end, so the moved importers keep their
                // document order.
                NodeList importers = (NodeList) xpath.evaluate("/Assortment/Table[@id='DecoItemParquetTable']/Importer", document, XPathConstants.NODESET);
                // Without a main table the importers are left where they are and are deleted
                // together with the deco table further down.
                if (mainTable != null) {
                    for (int i = 0; i < importers.getLength(); i++) {
                        Element importer = (Element) importers.item(i);
                        try {
                            mainTable.appendChild(importer);
                            String importerName = importer.getAttribute("name");
                            // For example, an importer named "Deco" becomes "Deco_Converted".
                            importer.setAttribute("name", importerName + "_Converted");
                            XPath xp = xpathFactory.newXPath();
                            Element typeCM = (Element) xp.evaluate("ColumnMapping[@targetColumn='Typ']", importer, XPathConstants.NODE);
                            if (typeCM != null) {
                                // The Typ column is renamed Design in version 4, so the importer
                                // mapping has to follow the cells added below.
                                typeCM.setAttribute("targetColumn", "Design");
                            }
                        }
                        catch (Exception x) {
                            log.log(Level.SEVERE, "", x);
                        }
                    }
                }

                // move decotable rows to original table
                NodeList tableRows = (NodeList) xpath.evaluate("/Assortment/Table[@id='DecoItemParquetTable']/TableRow", document, XPathConstants.NODESET);
                // Rows are also appended in document order.
                for (int i = 0; i < tableRows.getLength(); i++) {
                    Element tableRow = (Element) tableRows.item(i);
                    try {
                        // find original table
                        if (productIdExpression == null) {
                            XPath xp = xpathFactory.newXPath();
                            // Compiled on first use and kept in the field, so later rows and later
                            // transform calls on the same instance reuse the compiled expression.
                            this.productIdExpression = xp.compile("Cell[@id='Produkt']/@value_id");
                        }
                        // Reads the value_id attribute of the row's Produkt cell as a string; a
                        // missing cell or attribute yields an empty string, which the next check
                        // rejects.
                        String productId = (String) productIdExpression.evaluate(tableRow, XPathConstants.STRING);
                        // Throwing here sends the row to the catch below, so it is logged and left
                        // in the deco table, where it is deleted along with that table.
                        if (productId == null || productId.length() == 0) {
                            throw new RuntimeException("Can't find the product ID attribute");
                        }
                        
                        // Every known product id currently maps to MainItemParquetTable, so the
                        // cache keeps one entry per distinct product id, all pointing to the same
                        // element.
                        Element originalTable = (Element) productTables.get(productId);
                        if (originalTable == null) {
                            // cache miss
                            XPath xp = xpathFactory.newXPath();
                            String idFragment = null;
                            if (productId.equals("Massivparkett")) {
                                idFragment = "MainItemParquetTable";
                            }
                            else if (productId.equals("Massivholzdiele")) {
                                // Massivholzdiele
                                idFragment = "MainItemParquetTable";
                            }
                            else if (productId.equals("Fertigparkett")) {
                                // Fertigparkett
                                idFragment = "MainItemParquetTable";
                            }
                            else if (productId.equals("Furnierparkett")) {
                                // Furnierparkett
                                idFragment = "MainItemParquetTable";
                            }
                            else if (productId.equals("Laminat")) {
                                // Laminat
                                idFragment = "MainItemParquetTable";
                            }
                            else if (productId.equals("Korkboden")) {
                                // Korkboden
                                idFragment = "MainItemParquetTable";
                            }
                            else if (productId.equals("Designbelag")) {
                                // Designbelag
                                idFragment = "MainItemParquetTable";
                            }
                            else {
                                log.log(Level.SEVERE, "Unknown productID '" + productId + "'");
                            }
                            
                            // The table is only cached when it is found, so a failed lookup is
                            // tried again for the next row with the same product id.
                            originalTable = (Element) xp.evaluate("/Assortment/Table[@id='" + idFragment + "']", this.document, XPathConstants.NODE);
                            if (originalTable != null) {
                                productTables.put(productId, originalTable);
                            }
                        }
                        
                        // move row
                        if (originalTable != null) {
                            // The row has to be moved before the deco table is deleted; if no
                            // table is found, it is not moved and disappears with the deco table.
                            originalTable.appendChild(tableRow);
                            
                            // Each of the five new cells inherits the row's first non-empty
                            // editableByTrader value.
                            String editableByTrader = findEditableByTrader(tableRow);
                            
                            Element designCell = tableRow.getOwnerDocument().createElement("Cell");
                            designCell.setAttribute("id", "Design");
                            Element typeCell = findCellById(tableRow, "Typ");
                            // A row without a Typ cell is treated as "decoBar".
                            String typeId = typeCell != null ? typeCell.getAttribute("value_id") : "decoBar";
                            // Only "decoCube" maps to Dekowuerfel; any other type id, including
                            // the "decoBar" default, becomes Dekostab. The 4-to-3 converter
                            // applies the reverse mapping.
                            designCell.setAttribute("value_id", typeId.equals("decoCube") ? "Dekowuerfel" : "Dekostab");
                            designCell.setAttribute("changed", "true");
                            designCell.setAttribute("editableByTrader", editableByTrader);
                            tableRow.appendChild(designCell);

                            Element woodTypeCell = tableRow.getOwnerDocument().createElement("Cell");
                            woodTypeCell.setAttribute("id", "Holzart");
                            woodTypeCell.setAttribute("value", "---");
                            woodTypeCell.setAttribute("changed", "true");
                            woodTypeCell.setAttribute("editableByTrader", editableByTrader);
                            tableRow.appendChild(woodTypeCell);
                            
                            Element sortierungCell = tableRow.getOwnerDocument().createElement("Cell");
                            sortierungCell.setAttribute("id", "Sortierung");
                            sortierungCell.setAttribute("value_id", "KeineSortierung");
                            sortierungCell.setAttribute("changed", "true");
                            sortierungCell.setAttribute("editableByTrader", editableByTrader);
                            tableRow.appendChild(sortierungCell);

                            Element verlegetechnikCell = tableRow.getOwnerDocument().createElement("Cell");
                            verlegetechnikCell.setAttribute("id", "Verlegetechnik");
                            verlegetechnikCell.setAttribute("value_id", "LeimloseVerbindung");
                            verlegetechnikCell.setAttribute("changed", "true");
                            verlegetechnikCell.setAttribute("editableByTrader", editableByTrader);
                            tableRow.appendChild(verlegetechnikCell);

                            Element ausrichtungCell = tableRow.getOwnerDocument().createElement("Cell");
                            ausrichtungCell.setAttribute("id", "Ausrichtung");
                            ausrichtungCell.setAttribute("value_id", "Ohne");
                            ausrichtungCell.setAttribute("changed", "true");
                            ausrichtungCell.setAttribute("editableByTrader", editableByTrader);
                            tableRow.appendChild(ausrichtungCell);
                            
                            // Recomputed after the five cells are added. It counts all child
                            // nodes, so whitespace text nodes between cells count too; a row with
                            // 3 cells and no text nodes ends with length 8.
                            tableRow.setAttribute("length", Integer.toString(tableRow.getChildNodes().getLength()));
                        }
                    }
                    catch (Exception x) {
                        log.log(Level.SEVERE, "", x);
                    }
                }
                
                // remove deco table
                Element decoTable = (Element) xpath.evaluate("/Assortment/Table[@id='DecoItemParquetTable']", document, XPathConstants.NODE);
                // Runs only after all importers and rows have been moved out, so anything that
                // could not be moved is deleted with the table.
                if (decoTable != null) {
                    decoTable.getParentNode().removeChild(decoTable);
                }
                
                // create service table
                Element preparationTable = (Element) xpath.evaluate("/Assortment/Table[@id='PreparationServiceTable']", document, XPathConstants.NODE);
                Element parquetTable = (Element) xpath.evaluate("/Assortment/Table[@id='ParquetServiceTable']", document, XPathConstants.NODE);

                // No ServiceTable is created when neither old service table exists.
                if (preparationTable != null || parquetTable != null) {
                    // The new table is appended after the last child of the Assortment root element.
                    Element serviceTable = document.createElement("Table");
                    serviceTable.setAttribute("id", "ServiceTable");
                    // Appended as the last child of the root, after all existing tables.
                    root.appendChild(serviceTable);
                    
                    if (preparationTable != null) {
                        // move table rows to new service table
                        NodeList preparationRows = (NodeList) xpath.evaluate("/Assortment/Table[@id='PreparationServiceTable']/TableRow", document, XPathConstants.NODESET);
                        // Rows land in ServiceTable in document order, and all preparation rows come
                        // before the parquet rows.
                        for (int i = 0; i < preparationRows.getLength(); i++) {
                            Element row = (Element) preparationRows.item(i);
                            try {
                                convertPreparationRow(row, serviceTable);
                            }
                            catch (Exception x) {
                                log.log(Level.SEVERE, "", x);
                            }
                        }

                        // Removed only after its rows have moved, so rows whose conversion threw
                        // stay inside it and are deleted with it.
                        preparationTable.getParentNode().removeChild(preparationTable);
                    }

                    if (parquetTable != null) {
                        // move table rows to new service table
                        NodeList parquetRows = (NodeList) xpath.evaluate("/Assortment/Table[@id='ParquetServiceTable']/TableRow", document, XPathConstants.NODESET);
                        for (int i = 0; i < parquetRows.getLength(); i++) {
                            Element row = (Element) parquetRows.item(i);
                            try {
                                convertParquetRow(row, serviceTable);
                            }
                            catch (Exception x) {
                                log.log(Level.SEVERE, "", x);
                            }
                        }
                        parquetTable.getParentNode().removeChild(parquetTable);
                    }
                }
                
            }
            catch (XPathExpressionException x) {
                log.log(Level.SEVERE, "", x);
            }
            return document;
        }
        
        
        /**
         * Scans the cells in document order and returns the first non-empty editableByTrader
         * attribute. A row with no such attribute gets "true", and a row whose first value is
         * "false" gets "false".
         */
        private static String findEditableByTrader(Element tableRow) {
            String editable = "true";
            NodeList cells = tableRow.getElementsByTagName("Cell");
            for (int i = 0; i < cells.getLength(); i++) {
                Element cell = (Element) cells.item(i);
                String attr = cell.getAttribute("editableByTrader");
                if (attr.length() > 0) {
                    editable = attr;
                    break;
                }
            }
            return editable;
        }
        

        /**
         * Moves the row into the ServiceTable, keeps and renames five known cells, deletes every
         * other cell, then appends the ServiceGroup and PriceScale cells and updates length.
         */
        private void convertPreparationRow(Element tableRow, Element newServiceTable) {
            newServiceTable.appendChild(tableRow);

            // rename cells
            NodeList tarifnummerCells = tableRow.getElementsByTagName("Cell");
            // getElementsByTagName returns a live list, so the loop runs backwards: removing the
            // cell at index i does not shift the indexes that are still to be visited.
            for (int i = tarifnummerCells.getLength() - 1; i >= 0; i--) {
                Element cell = (Element) tarifnummerCells.item(i);
                String id = cell.getAttribute("id");
                if (id.equals("Tarifnummer")) {
                    cell.setAttribute("id", "Itemnumber");
                }
                else if (id.equals("Titel")) {
                    cell.setAttribute("id", "Name");
                }
                else if (id.equals("Beschreibung")) {
                    cell.setAttribute("id", "Description");
                }
                else if (id.equals("Abrechnungseinheit")) {
                    cell.setAttribute("id", "Unit");
                }
                else if (id.equals("AufpreisBis80")) {
                    cell.setAttribute("id", "Price");
                }
                else {
                    // other cells are removed
                    cell.getParentNode().removeChild(cell);
                }
            }
            
            // add new cells
            Element serviceGroupCell = tableRow.getOwnerDocument().createElement("Cell");
            serviceGroupCell.setAttribute("id", "ServiceGroup");
            serviceGroupCell.setAttribute("value_id", "preparation");
            serviceGroupCell.setAttribute("changed", "true");
            serviceGroupCell.setAttribute("editableByTrader", "true");
            tableRow.appendChild(serviceGroupCell);

            Element priceScaleCell = tableRow.getOwnerDocument().createElement("Cell");
            priceScaleCell.setAttribute("id", "PriceScale");
            priceScaleCell.setAttribute("changed", "true");
            priceScaleCell.setAttribute("editableByTrader", "true");
            tableRow.appendChild(priceScaleCell);
            // The cell is attached to the row before it is filled; appendPriceScale creates its
            // nodes from the cell's owner document.
            appendPriceScale(priceScaleCell, "preparation", preparationPriceScale);
            
            // Counted after the two new cells are appended, like the deco rows above.
            tableRow.setAttribute("length", Integer.toString(tableRow.getChildNodes().getLength()));
        }

        
        /**
         * Builds Cell > PriceScale(key, name) > entries > one entry per column of the table. With
         * the preparation table, entry 0 gets condition "10" and value "200", and entry 6 gets
         * only value "79.82".
         */
        private static void appendPriceScale(Element priceScaleCell, String name, String[][] priceScale) {
            Element ps = priceScaleCell.getOwnerDocument().createElement("PriceScale");
            ps.setAttribute("key", name);
            ps.setAttribute("name", name);
            priceScaleCell.appendChild(ps);
            Element entries = priceScaleCell.getOwnerDocument().createElement("entries");
            ps.appendChild(entries);
            // The column count comes from row 0, so row 1 must be at least as long.
            for (int i = 0; i < priceScale[0].length; i++) {
                Element entry = priceScaleCell.getOwnerDocument().createElement("entry");
                String attr = null;
                // The assignment inside each test reuses attr for both rows; a null cell leaves
                // that attribute out instead of writing an empty one.
                if ( (attr = priceScale[0][i]) != null) {
                    entry.setAttribute("condition", attr);
                }
                if ( (attr = priceScale[1][i]) != null) {
                    entry.setAttribute("value", attr);
                }
                entries.appendChild(entry);
            }
        }
        

        /**
         * Same procedure as convertPreparationRow, except that AufpreisBis88 becomes Price and the
         * parquet group and price scale are used.
         */
        private void convertParquetRow(Element tableRow, Element newServiceTable) {
            newServiceTable.appendChild(tableRow);

            // rename cells
            NodeList tarifnummerCells = tableRow.getElementsByTagName("Cell");
            // Runs backwards for the same live-list reason as in convertPreparationRow.
            for (int i = tarifnummerCells.getLength() - 1; i >= 0; i--) {
                Element cell = (Element) tarifnummerCells.item(i);
                String id = cell.getAttribute("id");
                if (id.equals("Tarifnummer")) {
                    cell.setAttribute("id", "Itemnumber");
                }
                else if (id.equals("Titel")) {
                    cell.setAttribute("id", "Name");
                }
                else if (id.equals("Beschreibung")) {
                    cell.setAttribute("id", "Description");
                }
                else if (id.equals("Abrechnungseinheit")) {
                    cell.setAttribute("id", "Unit");
                }
                else if (id.equals("AufpreisBis88")) {
                    cell.setAttribute("id", "Price");
                }
                else {
                    // other cells are removed
                    cell.getParentNode().removeChild(cell);
                }
            }
            
            // add new cells
            Element serviceGroupCell = tableRow.getOwnerDocument().createElement("Cell");
            serviceGroupCell.setAttribute("id", "ServiceGroup");
            serviceGroupCell.setAttribute("value_id", "parquet");
            serviceGroupCell.setAttribute("changed", "true");
            serviceGroupCell.setAttribute("editableByTrader", "true");
            tableRow.appendChild(serviceGroupCell);

            Element priceScaleCell = tableRow.getOwnerDocument().createElement("Cell");
            priceScaleCell.setAttribute("id", "PriceScale");
            priceScaleCell.setAttribute("changed", "true");
            priceScaleCell.setAttribute("editableByTrader", "true");
            tableRow.appendChild(priceScaleCell);
            // Parquet rows get ten entries; the last entry has value "72.5" and no condition.
            appendPriceScale(priceScaleCell, "parquet", parquetPriceScale);
            
            tableRow.setAttribute("length", Integer.toString(tableRow.getChildNodes().getLength()));
        }        
        
    }

    /**
     * Moves rows back to version 3.0 and does not touch importers or service tables.
     */
    public static class Assortment4To3Transformer extends AssortmentTransformer {
        @Override
        public final Document transform(Document document) {
            super.transform(document);

            XPath xpath = xpathFactory.newXPath();
            try {
                Element root = (Element) document.getDocumentElement();
                root.setAttribute("version", "3.0");

                // get deco parquet table
                Element decoParquetTable = (Element) xpath.evaluate("/Assortment/Table[@id='DecoItemParquetTable']", document, XPathConstants.NODE);
                // A missing deco table is created at the end of the root so the moved rows have
                // somewhere to go.
                if (decoParquetTable == null) {
                    // create table
                    decoParquetTable = document.createElement("Table");
                    decoParquetTable.setAttribute("id", "DecoItemParquetTable");
                    document.getDocumentElement().appendChild(decoParquetTable);
                }
                
                // find all deco tableRows
                NodeList decoTableRows = (NodeList) xpath.evaluate("/Assortment/Table/TableRow[Cell[@id='Design' and (@value_id='Dekostab' or @value_id='Dekowuerfel')]]", document, XPathConstants.NODESET);
                
                // move rows to parquet deco table + rename cells
                for (int i = 0; i < decoTableRows.getLength(); i++) {
                    // In the query above, a row matches only if its Design cell has value_id
                    // Dekostab or Dekowuerfel. Rows are appended
                    // in document order.
                    Element tableRow = (Element) decoTableRows.item(i);
                    // The query also matches rows that are already in the deco table, and
                    // appending one of those again moves it to the end of that table.
                    decoParquetTable.appendChild(tableRow);
                    
                    // Only the Design cell is renamed to Typ; the other cells that the 3-to-4
                    // converter adds stay in the row.
                    Element designCell = findCellById(tableRow, "Design");
                    if (designCell != null) {
                        designCell.setAttribute("id", "Typ");
                        String designValueId = designCell.getAttribute("value_id");
                        // Dekowuerfel maps back to decoCube, and Dekostab, the only other value
                        // the query allows, maps to decoBar.
                        designCell.setAttribute("value_id", designValueId.equals("Dekowuerfel") ? "decoCube" : "decoBar");
                    }
                }

            }
            catch (XPathExpressionException x) {
                log.log(Level.SEVERE, "", x);
            }

            return document;
        }
    }

    /**
     * Sets version 4.1 and makes each main-table importer's Textur column mapping copy the content
     * of its Artikelnummer mapping.
     */
    public static class Assortment4To4_1Transformer extends AssortmentTransformer {
        @Override
        public final Document transform(Document document) {
            super.transform(document);

            XPath xpath = xpathFactory.newXPath();
            try {
                Element root = (Element) document.getDocumentElement();
                root.setAttribute("version", "4.1");
                
                NodeList definedImporters = (NodeList) xpath.evaluate("/Assortment/Table[@id='MainItemParquetTable']/Importer", document, XPathConstants.NODESET);
                // No nodes are removed from this list, so the backward order only decides which
                // importer is processed first.
                for (int i = definedImporters.getLength() - 1; i >= 0; i--) {
                    Element defImporter = (Element) definedImporters.item(i);
                    try {
                        Element texturCM = (Element) xpath.evaluate("ColumnMapping[@targetColumn='Textur']", defImporter, XPathConstants.NODE);
                        Element artikelnummerCM = (Element) xpath.evaluate("ColumnMapping[@targetColumn='Artikelnummer']", defImporter, XPathConstants.NODE);
                        // The Textur mapping is cleared even when no Artikelnummer mapping exists,
                        // in which case it stays empty.
                        if (texturCM != null) {
                            // remove texturCM children
                            NodeList cmChildNodes = texturCM.getChildNodes();
                            // Removal goes backwards through the live child list so that every
                            // child is visited.
                            for (int j = cmChildNodes.getLength() - 1; j >= 0; j--) {
                                texturCM.removeChild(cmChildNodes.item(j));
                            }

                            if (artikelnummerCM != null) {
                                // copy children from artikelnummerCM
                                Element clone = (Element) artikelnummerCM.cloneNode(true);
                                // The children come from a deep clone, so the Artikelnummer
                                // mapping keeps its own children.
                                cmChildNodes = clone.getChildNodes();
                                for (int j = cmChildNodes.getLength() - 1; j >= 0; j--) {
                                    // Always item(0): appending a child moves it out of the clone,
                                    // so the list shrinks by one each time. The loop runs once per
                                    // original child, for example 3 times for 3 children, and
                                    // keeps their order.
                                    Node child = cmChildNodes.item(0);
                                    texturCM.appendChild(child);
                                }
                            }
                        }

                    }
                    catch (Exception x) {
                        log.log(Level.SEVERE, "", x);
                    }
                }
            }
            catch (XPathExpressionException x) {
                log.log(Level.SEVERE, "", x);
            }

            return document;
        }
    }

    /**
     * Updates texture maps that have exactly four element children; other maps are left as they
     * are.
     */
    public static class TextureDatabase3To4Transformer extends AssortmentTransformer {
        @Override
        public final Document transform(Document document) {
            super.transform(document);

            XPath xpath = xpathFactory.newXPath();
            try {
                // count(*) counts element children only, so text nodes do not affect the match.
                NodeList maps = (NodeList) xpath.evaluate("/TextureDatabase/Texture/Map[count(*)=4]", document, XPathConstants.NODESET);
                for (int i = maps.getLength() - 1; i >= 0; i--) {
                    Element map = (Element) maps.item(i);
                    try {
                        NodeList entries = map.getElementsByTagName("Entry");
                        // getElementsByTagName looks at all descendants, so "second" and "third"
                        // mean the second and third Entry elements in document order. A map with
                        // fewer entries fails on the next lines and is logged and skipped.
                        Element e2 = (Element) entries.item(1);
                        Element e3 = (Element) entries.item(2);
                        e2.setAttribute("key", "Design");
                        String value = e2.getAttribute("value");
                        // Same mapping as the deco rows: only decoCube becomes Dekowuerfel, and
                        // everything else becomes Dekostab.
                        e2.setAttribute("value", value.equals("decoCube") ? "Dekowuerfel" : "Dekostab");
                        Element e3a = map.getOwnerDocument().createElement("Entry");
                        e3a.setAttribute("key", "Holzart");
                        e3a.setAttribute("value", "---");
                        // Both new entries are inserted before the third entry, Holzart first and
                        // then Sortierung, so a map of four entries becomes six, with the new pair
                        // at positions three and four.
                        map.insertBefore(e3a, e3);

                        Element e3b = map.getOwnerDocument().createElement("Entry");
                        e3b.setAttribute("key", "Sortierung");
                        e3b.setAttribute("value", "KeineSortierung");
                        map.insertBefore(e3b, e3);
                    }
                    catch (Exception y) {
                        log.log(Level.SEVERE, "", y);
                    }
                }
            }
            catch (XPathExpressionException x) {
                log.log(Level.SEVERE, "", x);
            }

            return document;
        }
    }

    /**
     * Lets bytes written to this stream be read back without an extra copy.
     */
    public static class ByteArrayStream extends ByteArrayOutputStream {
        public ByteArrayStream() {
            super();
        }
        
        public ByteArrayStream(int size) {
            super(size);
        }
        
        /**
         * The input stream reads the same internal array, bounded by the byte count at the time of
         * the call; bytes written later are not part of its range.
         */
        public final ByteArrayInputStream toInputStream() {
            return new ByteArrayInputStream(this.buf, 0, this.count);
        }
    }
}
