package com.belretra.xml;

import java.util.ArrayList;
import java.util.List;

/**
 * A versioned document holding a list of objects, written and read by DocumentConverter.
 */
public class SimpleDocument {

    private Version version;
    private List objects = new ArrayList();

    /** A document without version; it is written with the newest profile. */
    public SimpleDocument() {
    }

    public SimpleDocument(Version version) {
        this.version = version;
    }

    public final Version getVersion() {
        return version;
    }

    public final List getObjects() {
        return objects;
    }

    public final void addObject(Object o) {
        objects.add(o);
    }
}
