package com.belretra.parkettstudio;

import com.thoughtworks.xstream.core.util.QuickWriter;
import com.thoughtworks.xstream.io.xml.PrettyPrintWriter;
import com.thoughtworks.xstream.io.xml.XmlFriendlyReplacer;

import java.io.Writer;

/**
 * A pretty print writer that writes text content without escaping it.
 */
/*default*/
final class UnescapedXmlWriter extends PrettyPrintWriter {
    /*default*/
    UnescapedXmlWriter(
            RenderProject project, Writer writer, char[] lineIndenter, String lineBreak, XmlFriendlyReplacer replacer) {
        // Indenting, line breaks and name replacement are left to PrettyPrintWriter; only text
        // output is overridden below.
        super(writer, lineIndenter, lineBreak, replacer);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.thoughtworks.xstream.io.xml.PrettyPrintWriter#writeText(com.thoughtworks.xstream.core.util.QuickWriter,
     * java.lang.String)
     */
    protected final void writeText(QuickWriter writer, String text) {
        // Text is written verbatim, so characters such as < and & reach the output unescaped.
        // Callers must pass text that is already valid XML content.
        writer.write(text);
    }
}
