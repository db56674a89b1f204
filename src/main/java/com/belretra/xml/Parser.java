package com.belretra.xml;

import com.belretra.util.Log;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.zip.GZIPInputStream;

import javax.xml.XMLConstants;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads an XML file (plain or gzip compressed, as the .xdat files are) into a Document. Each
 * element is made by the document's createElement, gets its attributes through parseAttributes
 * and is handed to its parent through parseChildren; character data goes to handleCharacterData,
 * text that is only white space between elements is dropped.
 */
public class Parser {

    /** The parsed document, or null if the file is missing or not well-formed. */
    public static Document parse(String fileName) {
        return parseFile(fileName);
    }

    /** The parsed document, or null if the file is missing or not well-formed. */
    public static Document parseFile(String fileName) {
        try {
            InputStream in = new BufferedInputStream(new FileInputStream(fileName));
            try {
                return parse(in, new Document());
            } finally {
                in.close();
            }
        } catch (Exception e) {
            Log.log(Log.DEBUG, "Can't parse " + fileName + ": " + e);
            return null;
        }
    }

    /** Parses the stream into the given document; gzip data is recognised by its header. */
    public static Document parse(InputStream in, final Document document) throws Exception {
        if (!in.markSupported())
            in = new BufferedInputStream(in);
        in.mark(2);
        int b1 = in.read();
        int b2 = in.read();
        in.reset();
        if (b1 == 0x1f && b2 == 0x8b)
            in = new GZIPInputStream(in);
        SAXParserFactory factory = SAXParserFactory.newInstance();
        setFeature(factory, XMLConstants.FEATURE_SECURE_PROCESSING, true);
        setFeature(factory, "http://xml.org/sax/features/external-general-entities", false);
        setFeature(factory, "http://xml.org/sax/features/external-parameter-entities", false);
        setFeature(factory, "http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
        factory.newSAXParser().parse(in, new DefaultHandler() {
            private ArrayList stack = new ArrayList();
            private StringBuilder text = new StringBuilder();

            private Node current() {
                return stack.isEmpty() ? document : (Node) stack.get(stack.size() - 1);
            }

            private void flushText() {
                if (text.toString().trim().length() > 0)
                    current().handleCharacterData(text.toString());
                text.setLength(0);
            }

            public void startElement(String uri, String localName, String qName, Attributes atts) {
                flushText();
                Element element = document.createElement(qName);
                Hashtable table = new Hashtable();
                for (int i = 0; i < atts.getLength(); i++)
                    table.put(atts.getQName(i), atts.getValue(i));
                element.parseAttributes(table);
                current().parseChildren(element, qName);
                stack.add(element);
            }

            public void characters(char[] ch, int start, int length) {
                text.append(ch, start, length);
            }

            public void endElement(String uri, String localName, String qName) {
                flushText();
                stack.remove(stack.size() - 1);
            }
        });
        return document;
    }

    /** Sets a parser feature, leaving parsers that don't know it as they are. */
    private static void setFeature(SAXParserFactory factory, String name, boolean value) {
        try {
            factory.setFeature(name, value);
        } catch (Exception e) {
            Log.log(Log.DEBUG, "Parser feature " + name + " not supported: " + e);
        }
    }
}
