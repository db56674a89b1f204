package com.belretra.xml;

import java.util.Hashtable;

/**
 * An object that the XML parser fills: first its attributes, then each parsed child and the
 * character data inside its element. Each method returns false when it rejects the input.
 */
public interface XMLParseable {

    boolean parseAttributes(Hashtable attributes);

    boolean parseChildren(Object child, String childName);

    boolean handleCharacterData(String data);
}
