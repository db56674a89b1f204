package com.belretra.assortment.xml;

import java.util.logging.Level;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Moves deco rows back into DecoItemParquetTable and restores their Typ cell for version 3.0.
 * Importers, the added cells and ServiceTable are left as they are.
 */
public class AssortmentTransformer$Assortment4To3Transformer extends AssortmentTransformer {
    @Override
    public final Document transform(Document document) {
        super.transform(document);

        XPath xpath = xpathFactory.newXPath();
        try {
            Element root = (Element) document.getDocumentElement();
            root.setAttribute("version", "3.0");

            // get deco parquet table
            Element decoParquetTable = (Element) xpath.evaluate("/Assortment/Table[@id='DecoItemParquetTable']", document, XPathConstants.NODE);
            // Created at the end of the root so the deco rows have a target table.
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
                decoParquetTable.appendChild(tableRow);
                
                Element designCell = findCellById(tableRow, "Design");
                if (designCell != null) {
                    designCell.setAttribute("id", "Typ");
                    String designValueId = designCell.getAttribute("value_id");
                    // Any value other than Dekowuerfel becomes decoBar.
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
