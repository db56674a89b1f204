package com.belretra.xml;

import java.io.IOException;

/**
 * An object that writes itself as an XML element: writeXML opens the element, writes the
 * attributes and the children and closes it.
 */
public interface XMLWriteable {

    void writeXML(XMLWriter writer) throws IOException;

    void writeAttributes(XMLWriter writer) throws IOException;

    void writeChildren(XMLWriter writer) throws IOException;
}
