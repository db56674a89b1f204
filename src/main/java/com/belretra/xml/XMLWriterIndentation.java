package com.belretra.xml;

import java.io.IOException;
import java.io.OutputStream;

/**
 * An XMLWriter that puts each element on its own line, indented by two spaces a level.
 */
public class XMLWriterIndentation extends XMLWriter {

    private boolean first = true;

    public XMLWriterIndentation(OutputStream stream) {
        super(stream);
    }

    protected void beforeStartElement() throws IOException {
        if (!first)
            newLine(getDepth());
        first = false;
    }

    protected void beforeEndElement() throws IOException {
        newLine(getDepth());
    }

    private void newLine(int depth) throws IOException {
        out.write('\n');
        for (int i = 0; i < depth; i++)
            out.write("  ");
    }
}
