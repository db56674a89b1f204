package com.belretra.xml;

import java.io.IOException;
import java.util.Hashtable;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Base of the small document model: a named node with a parent, an owner document and an
 * ordered list of children. The parser fills nodes through the XMLParseable methods; writeXML
 * writes a node and its subtree.
 */
public abstract class Node implements XMLParseable, XMLWriteable {

    /** The child nodes, or null while there are none. */
    protected Vector children;

    protected Document ownerDocument;

    private Node parent;

    private String nodeName;

    public abstract short getNodeType();

    public String getNodeName() {
        return nodeName;
    }

    public void setNodeName(String name) {
        this.nodeName = name;
    }

    /** Sets the name including any "prefix:" part. */
    public final void setQualifiedName(String name) {
        setNodeName(name);
    }

    /** The name without its "prefix:" part. */
    public String getLocalName() {
        String name = getNodeName();
        return name == null ? null : name.substring(name.indexOf(':') + 1);
    }

    /** Null except for text and attribute nodes. */
    public String getNodeValue() {
        return null;
    }

    public void setNodeValue(String value) {
    }

    public Document getOwnerDocument() {
        return ownerDocument;
    }

    /** Moves this node and its subtree to the given document. */
    public void setOwnerDocument(Document document) {
        this.ownerDocument = document;
        for (int i = 0; i < getChildCount(); i++)
            getChild(i).setOwnerDocument(document);
    }

    public Node getParent() {
        return parent;
    }

    /** The children; an empty vector when there are none. */
    public final Vector getChildNodes() {
        return children != null ? children : new Vector();
    }

    public final int getChildCount() {
        return children == null ? 0 : children.size();
    }

    public final Node getChild(int index) {
        return (Node) children.elementAt(index);
    }

    public final Node getChildAt(int index) {
        return getChild(index);
    }

    public final Node getFirstChild() {
        return getChildCount() == 0 ? null : getChild(0);
    }

    /** The child elements in order. */
    public final Vector getChildren() {
        return getChildrenByName(null);
    }

    public final Vector getChildren(String name) {
        return getChildrenByName(name);
    }

    public final Vector getChildElements() {
        return getChildrenByName(null);
    }

    public final Vector getChildElements(String name) {
        return getChildrenByName(name);
    }

    /** All elements below this node (depth first) with the given name, or all if name is "*". */
    public final Vector getElementsByName(String name) {
        Vector result = new Vector();
        for (int i = 0; i < getChildCount(); i++)
            ownerDocument.collectElements(getChild(i), name, result);
        return result;
    }

    /** The child elements with the given name, or all child elements if name is null. */
    public final Vector getChildrenByName(String name) {
        Vector result = new Vector();
        for (int i = 0; i < getChildCount(); i++) {
            Node n = getChild(i);
            if (n instanceof Element && (name == null || name.equals(n.getNodeName())))
                result.addElement(n);
        }
        return result;
    }

    /** The first child element with the given name, or null. */
    public final Element getChildElement(String name) {
        for (int i = 0; i < getChildCount(); i++) {
            Node n = getChild(i);
            if (n instanceof Element && name.equals(n.getNodeName()))
                return (Element) n;
        }
        return null;
    }

    /**
     * The element reached from this node by the dot separated path of child names ("a.b" is
     * child b of child a), or null.
     */
    public final Element findElement(String path) {
        Node node = this;
        for (StringTokenizer st = new StringTokenizer(path, "."); node != null && st.hasMoreTokens();)
            node = node.getChildElement(st.nextToken());
        return node == this ? null : (Element) node;
    }

    /**
     * The first element below this node (depth first) that the dot separated path leads to from
     * its parent, or null.
     */
    public final Element findDescendant(String path) {
        Element e = findElement(path);
        for (int i = 0; e == null && i < getChildCount(); i++)
            e = getChild(i).findDescendant(path);
        return e;
    }

    public final Element findChild(String path) {
        return findDescendant(path);
    }

    /** Appends a new element with the given name and returns it. */
    public final Element addChildElement(String name) {
        Element e = ownerDocument.createElement(name);
        insertChild(e, -1);
        return e;
    }

    /**
     * Inserts child before the given index, or appends it if index is -1. A child that still has
     * a parent is first removed from it.
     */
    public void insertChild(Node child, int index) {
        if (child.parent != null)
            child.parent.removeChild(child);
        if (children == null)
            children = new Vector();
        if (index < 0 || index > children.size())
            children.addElement(child);
        else
            children.insertElementAt(child, index);
        child.parent = this;
    }

    public final void insertNode(Node child, int index) {
        insertChild(child, index);
    }

    public void addChild(Node child, int index) {
        insertChild(child, index);
    }

    public final void appendChild(Node child, int index) {
        insertChild(child, index);
    }

    public void removeChild(Node child) {
        if (children != null && children.removeElement(child)) {
            child.parent = null;
        }
    }

    /*
     * XMLParseable: the parser's default is to take the parsed children and text as they come.
     */

    public boolean parseAttributes(Hashtable attributes) {
        return true;
    }

    public boolean parseChildren(Object child, String childName) {
        if (child instanceof Node) {
            insertChild((Node) child, -1);
            return true;
        }
        return false;
    }

    public boolean handleCharacterData(String data) {
        insertChild(ownerDocument.createText(data), -1);
        return true;
    }

    /*
     * XMLWriteable
     */

    /** A document writes only its children. */
    public void writeXML(XMLWriter w) throws IOException {
        if (getNodeType() == 9) {
            writeChildren(w);
            return;
        }
        w.startElement(getNodeName());
        writeAttributes(w);
        writeChildren(w);
        w.endElement(getNodeName());
    }

    public void writeAttributes(XMLWriter w) throws IOException {
    }

    public void writeChildren(XMLWriter w) throws IOException {
        for (int i = 0; i < getChildCount(); i++)
            getChild(i).writeXML(w);
    }

    public String toString() {
        return getClass().getName() + "[" + getNodeName() + "]";
    }
}
