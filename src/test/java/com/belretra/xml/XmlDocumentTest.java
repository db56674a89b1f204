/*
 * Checks two parts of the xml package. The first test builds a Document in memory, writes it
 * gzip-compressed, parses it back and expects null for a file that does not exist. The second test
 * has DocumentConverter pick among versioned profiles while XStream reads and writes a document. A
 * version outside every profile's major range is expected to surface as DocumentVersionException
 * at the bottom of the cause chain.
 */
package com.belretra.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.zip.GZIPOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The document model as the settings files use it, and the versioned documents of DocumentConverter.
 */
class XmlDocumentTest {

    @Test
    void gzipDocumentIsWrittenAndParsedBackWithMarkupEscaped(@TempDir Path dir) throws Exception {
        Document doc = new Document();
        Element root = doc.createElement("CONFIG");
        doc.insertChild(root, -1);
        Element item = root.addChildElement("Menu").addChildElement("Item");
        // The label holds quotes, angle brackets and an ampersand, so it must be escaped on
        // writing and restored by the parser.
        item.setAttribute("label", "Save \"as\" <copy> & close");
        item.insertChild(doc.createText("1 < 2 & 3"), -1);

        String file = dir.resolve("menu.xdat").toString();
        // The writer's bytes pass through GZIP; close finishes the gzip stream, so it has to come
        // before the file is parsed.
        OutputStream out = new GZIPOutputStream(new FileOutputStream(file));
        root.writeXML(new XMLWriterIndentation(out));
        out.close();

        Element parsed = Parser.parseFile(file).getRootElement();
        // findElement takes a dotted path of element names: Menu, then Item inside it.
        Element back = parsed.findElement("Menu.Item");
        assertEquals("Save \"as\" <copy> & close", back.getAttribute("label"));
        assertEquals("1 < 2 & 3", back.getFirstChild().getNodeValue());
        // white space between the elements is not kept as text
        assertEquals(1, parsed.getChildCount());
        // A missing file is expected to give null rather than an exception.
        assertEquals(null, Parser.parseFile(dir.resolve("missing.xml").toString()));
    }

    @Test
    void documentsAreReadWithTheNewestProfileOfTheirMajorVersion() {
        XStream xstream = XMLUtilities.createXStream();
        xstream.alias("doc", SimpleDocument.class);
        DocumentConverter converter = new DocumentConverter(xstream);
        xstream.registerConverter(converter);
        // The profiles are added out of order (2.0, 1.0, 1.2), so the choice below cannot rest on
        // the order they were added in.
        for (String version : Arrays.asList("2.0", "1.0", "1.2")) {
            DocumentConverter.Profile profile = new DocumentConverter.Profile(new Version(version));
            profile.alias("text", String.class);
            converter.addProfile(profile);
        }

        // 1.5 has no profile of its own; it is read with 1.2, the newest profile of major version
        // 1, and writing it back stamps 1.2.
        SimpleDocument doc = (SimpleDocument) xstream.fromXML("<doc version=\"1.5\"><text>hello</text></doc>");
        assertEquals(List.of("hello"), doc.getObjects());
        assertTrue(xstream.toXML(doc).startsWith("<doc version=\"1.2\">"), xstream.toXML(doc));

        // 3.1 lies above every major version that has a profile and 0.9 below; XStream wraps the
        // converter's exception, so rootCause unwraps it first.
        XStreamException e = assertThrows(XStreamException.class, () -> xstream.fromXML("<doc version=\"3.1\"/>"));
        DocumentVersionException version = assertInstanceOf(DocumentVersionException.class, rootCause(e));
        assertTrue(version.isTooNew());
        version = assertInstanceOf(DocumentVersionException.class,
                rootCause(assertThrows(XStreamException.class, () -> xstream.fromXML("<doc version=\"0.9\"/>"))));
        assertTrue(version.isTooOld());
    }

    /**
     * Follows getCause until it is null and returns the last throwable reached.
     */
    private static Throwable rootCause(Throwable t) {
        while (t.getCause() != null)
            t = t.getCause();
        return t;
    }
}
