package com.belretra.xml;

import java.io.IOException;

/**
 * A text node: character data inside an element.
 */
public class Text extends Node {

    private String value;

    /** An empty text node of no document yet. */
    public Text() {
        this("", null);
    }

    protected Text(String value, Document doc) {
        this.value = value;
        ownerDocument = doc;
        setNodeName("#text");
    }

    public final short getNodeType() {
        return 3; // text node
    }

    public final String getNodeValue() {
        return value;
    }

    public final void setNodeValue(String value) {
        this.value = value;
    }

    public final void writeXML(XMLWriter w) throws IOException {
        w.writeText(value, true);
    }

    public String toString() {
        return value;
    }
}
