package com.belretra.util;

import com.belretra.xml.Document;
import com.belretra.xml.Element;
import com.belretra.xml.Node;
import com.belretra.xml.Parser;
import com.belretra.xml.XMLWriterIndentation;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

/**
 * Merges the settings of an XML file into a settings document (the trees below their root
 * elements): an element of the file replaces the value of the element at the same place, or is
 * added where the document has none; elements with children are merged one level down.
 */
public class XMLMerger {
    private Document document = new Document();

    /** Reads the settings document (XML, gzip recognised). */
    public XMLMerger(InputStream in) throws Exception {
        Parser.parse(in, document);
    }

    /** Merges the XML file into the document. */
    public void mergeFrom(String fileName) throws IOException {
        Document source = Parser.parse(fileName);
        if (source == null)
            throw new IOException("cannot read " + fileName);
        merge(source.getRootElement(), document.getRootElement());
    }

    private static void merge(Element from, Element into) {
        Vector children = new Vector(from.getChildElements());
        for (int i = 0; i < children.size(); i++) {
            Element child = (Element) children.elementAt(i);
            Element target = into.getChildElement(child.getNodeName());
            if (target == null) {
                into.insertChild(child, -1);
            } else if (child.getChildElements().isEmpty()) {
                // a value: the file's text takes the place of the document's
                while (target.getChildCount() > 0)
                    target.removeChild(target.getChild(0));
                while (child.getChildCount() > 0) {
                    Node text = child.getChild(0);
                    target.insertChild(text, -1);
                }
            } else {
                merge(child, target);
            }
        }
    }

    /** Writes the merged document. */
    public void save(OutputStream out) throws IOException {
        document.getRootElement().writeXML(new XMLWriterIndentation(out));
    }
}
