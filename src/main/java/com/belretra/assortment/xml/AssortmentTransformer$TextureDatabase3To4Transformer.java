package com.belretra.assortment.xml;

import java.util.logging.Level;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class AssortmentTransformer$TextureDatabase3To4Transformer extends AssortmentTransformer {
    @Override
    public final Document transform(Document document) {
        super.transform(document);

        XPath xpath = xpathFactory.newXPath();
        try {
            // Only maps with exactly four child elements are converted. A converted map has six,
            // so a second run leaves it alone.
            NodeList maps = (NodeList) xpath.evaluate("/TextureDatabase/Texture/Map[count(*)=4]", document, XPathConstants.NODESET);
            for (int i = maps.getLength() - 1; i >= 0; i--) {
                Element map = (Element) maps.item(i);
                try {
                    NodeList entries = map.getElementsByTagName("Entry");
                    // Works by position: the second Entry holds the type, and the new entries go
                    // before the third. getElementsByTagName counts all descendants, not only
                    // direct children.
                    Element e2 = (Element) entries.item(1);
                    Element e3 = (Element) entries.item(2);
                    e2.setAttribute("key", "Design");
                    String value = e2.getAttribute("value");
                    // Any value other than decoCube becomes Dekostab.
                    e2.setAttribute("value", value.equals("decoCube") ? "Dekowuerfel" : "Dekostab");
                    Element e3a = map.getOwnerDocument().createElement("Entry");
                    e3a.setAttribute("key", "Holzart");
                    e3a.setAttribute("value", "---");
                    // Both inserts go before e3, which gives the order Design, Holzart,
                    // Sortierung, then the old third entry.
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
