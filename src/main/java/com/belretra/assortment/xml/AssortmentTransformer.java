package com.belretra.assortment.xml;

import java.util.logging.Logger;

import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Base class for Assortment(File) version converters.
 */
public abstract class AssortmentTransformer {
    static Logger log = Logger.getLogger("com.belretra.assortment.xml.AssortmentTransformer");
    
    Document document;
    XPathFactory xpathFactory;
    
    /**
     * Stores the document and a fresh XPathFactory for subclasses, which must call this first. The
     * document is returned unchanged.
     */
    public Document transform(Document document) {
        this.document = document;
        this.xpathFactory = XPathFactory.newInstance();
        
        return document;
    }
    
    
    /**
     * Searches all descendant Cell elements, not only direct children. Returns the first one whose
     * id matches, or null if none does.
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
}
