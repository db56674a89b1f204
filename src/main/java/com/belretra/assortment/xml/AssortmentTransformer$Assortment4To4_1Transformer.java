package com.belretra.assortment.xml;

import java.util.logging.Level;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Sets version 4.1. In each importer of the main parquet table, the children of the Textur column
 * mapping are replaced with copies of the Artikelnummer mapping's children.
 */
public class AssortmentTransformer$Assortment4To4_1Transformer extends AssortmentTransformer {
    @Override
    public final Document transform(Document document) {
        super.transform(document);

        XPath xpath = xpathFactory.newXPath();
        try {
            Element root = (Element) document.getDocumentElement();
            root.setAttribute("version", "4.1");
            
            NodeList definedImporters = (NodeList) xpath.evaluate("/Assortment/Table[@id='MainItemParquetTable']/Importer", document, XPathConstants.NODESET);
            for (int i = definedImporters.getLength() - 1; i >= 0; i--) {
                Element defImporter = (Element) definedImporters.item(i);
                try {
                    Element texturCM = (Element) xpath.evaluate("ColumnMapping[@targetColumn='Textur']", defImporter, XPathConstants.NODE);
                    Element artikelnummerCM = (Element) xpath.evaluate("ColumnMapping[@targetColumn='Artikelnummer']", defImporter, XPathConstants.NODE);
                    // If there is a Textur mapping but no Artikelnummer mapping, Textur is left
                    // with no children.
                    if (texturCM != null) {
                        // remove texturCM children
                        NodeList cmChildNodes = texturCM.getChildNodes();
                        for (int j = cmChildNodes.getLength() - 1; j >= 0; j--) {
                            texturCM.removeChild(cmChildNodes.item(j));
                        }

                        if (artikelnummerCM != null) {
                            // copy children from artikelnummerCM
                            Element clone = (Element) artikelnummerCM.cloneNode(true);
                            cmChildNodes = clone.getChildNodes();
                            for (int j = cmChildNodes.getLength() - 1; j >= 0; j--) {
                                // Always takes item(0): appending moves the child out of the
                                // clone, and the live list shrinks. This keeps the original order
                                // and runs once per child.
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
