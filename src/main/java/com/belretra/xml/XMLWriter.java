package com.belretra.xml;

import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Writes XML elements, attributes and text as UTF-8 to a stream. The start tag of an element stays
 * open for attributes until content or its end follows; an element without content is closed as
 * an empty tag. The output is flushed each time the outermost element ends.
 */
public class XMLWriter {

    protected Writer out;

    /** For each open element whether it has child elements. */
    private ArrayList open = new ArrayList();

    private boolean startTagOpen;

    private boolean hasContent;

    public XMLWriter(OutputStream stream) {
        out = new OutputStreamWriter(stream, StandardCharsets.UTF_8);
    }

    /** The number of open elements. */
    protected final int getDepth() {
        return open.size();
    }

    public void startElement(String name) throws IOException {
        closeStartTag();
        if (!open.isEmpty())
            open.set(open.size() - 1, Boolean.TRUE);
        beforeStartElement();
        out.write('<');
        out.write(name);
        open.add(Boolean.FALSE);
        startTagOpen = true;
        hasContent = false;
    }

    public void writeAttribute(String name, String value) throws IOException {
        if (!startTagOpen)
            throw new IOException("attribute " + name + " outside a start tag");
        out.write(' ');
        out.write(name);
        out.write("=\"");
        out.write(escape(value == null ? "" : value, true));
        out.write('"');
    }

    /** Writes text content, escaping markup characters when escape is true. */
    public void writeText(String text, boolean escape) throws IOException {
        closeStartTag();
        hasContent = true;
        out.write(escape ? escape(text, false) : text);
        if (open.isEmpty())
            out.flush();
    }

    public void endElement(String name) throws IOException {
        boolean hadChildElements = ((Boolean) open.remove(open.size() - 1)).booleanValue();
        if (startTagOpen && !hasContent) {
            out.write("/>");
            startTagOpen = false;
        } else {
            closeStartTag();
            if (hadChildElements)
                beforeEndElement();
            out.write("</");
            out.write(name);
            out.write('>');
        }
        hasContent = true;
        if (open.isEmpty()) {
            afterDocument();
            out.flush();
        }
    }

    public void flush() throws IOException {
        out.flush();
    }

    /** Called before each start tag; XMLWriterIndentation starts a new line there. */
    protected void beforeStartElement() throws IOException {
    }

    /** Called before the end tag of an element that has child elements. */
    protected void beforeEndElement() throws IOException {
    }

    /** Called when the outermost element has ended: ends the line. */
    protected void afterDocument() throws IOException {
        out.write('\n');
    }

    private void closeStartTag() throws IOException {
        if (startTagOpen) {
            out.write('>');
            startTagOpen = false;
        }
    }

    private static String escape(String s, boolean attribute) {
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
            case '&': b.append("&amp;"); break;
            case '<': b.append("&lt;"); break;
            case '>': b.append("&gt;"); break;
            case '"': b.append(attribute ? "&quot;" : "\""); break;
            default: b.append(c);
            }
        }
        return b.toString();
    }
}
