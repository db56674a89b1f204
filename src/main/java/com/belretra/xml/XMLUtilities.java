package com.belretra.xml;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyNameCoder;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;
import com.thoughtworks.xstream.io.xml.XppDriver;

import java.io.Writer;
import java.util.Enumeration;

/**
 * Helpers for the document model and for XStream.
 */
public class XMLUtilities {

    /** A name replacer that leaves element and attribute names as they are. */
    public static class NoXmlReplacer extends XmlFriendlyReplacer {
        public String escapeName(String name) {
            return name;
        }

        public String unescapeName(String name) {
            return name;
        }
    }

    /**
     * An XStream for the project's own files: besides XStream's default types it reads the
     * project's classes (com.belretra.*, esign.*) and java.awt value types. It reads and writes
     * names as createWriter does.
     */
    public static XStream createXStream() {
        XStream xstream = new XStream(new XppDriver(new XmlFriendlyNameCoder("_-", "_")));
        xstream.allowTypesByWildcard(new String[] { "com.belretra.**", "esign.**", "java.awt.**" });
        return xstream;
    }

    /**
     * An indenting XML writer on the given writer. Names keep their single underscores
     * ("value_id"), as the DOM readers of the files (EdaTransformer) look them up; '$' is written
     * as "_-".
     */
    public static HierarchicalStreamWriter createWriter(Writer writer) {
        return new PrettyPrintWriter(writer, new XmlFriendlyNameCoder("_-", "_"));
    }

    /** True if name is an XML name: a letter, '_' or ':' followed by letters, digits, '.', '-', '_' or ':'. */
    public static boolean isValidName(String name) {
        if (name == null || name.length() == 0)
            return false;
        char c = name.charAt(0);
        if (!Character.isLetter(c) && c != '_' && c != ':')
            return false;
        for (int i = 1; i < name.length(); i++) {
            c = name.charAt(i);
            if (!Character.isLetterOrDigit(c) && c != '.' && c != '-' && c != '_' && c != ':')
                return false;
        }
        return true;
    }

    /**
     * Merges source into target: target takes the attributes of source; each child element of
     * source is merged into target's first child element of the same name, or moved into target
     * if it has none; the text of source replaces the text of target.
     */
    public static void merge(Node source, Element target) {
        if (source instanceof Element) {
            Element s = (Element) source;
            for (Enumeration e = s.getAttributes().keys(); e.hasMoreElements();) {
                String key = (String) e.nextElement();
                target.setAttribute(key, s.getAttribute(key));
            }
        }
        Node[] children = (Node[]) source.getChildNodes().toArray(new Node[0]);
        for (int i = 0; i < children.length; i++) {
            Node child = children[i];
            if (child instanceof Element) {
                Element existing = target.getChildElement(child.getNodeName());
                if (existing != null) {
                    merge(child, existing);
                } else {
                    child.setOwnerDocument(target.getOwnerDocument());
                    target.insertChild(child, -1);
                }
            } else if (child instanceof Text) {
                Node first = target.getFirstChild();
                if (first instanceof Text)
                    first.setNodeValue(child.getNodeValue());
                else
                    target.insertChild(target.getOwnerDocument().createText(child.getNodeValue()), 0);
            }
        }
    }
}
