package com.belretra.xml;

import com.belretra.util.Log;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.mapper.Mapper;

import java.util.Collection;

/**
 * A collection converter that skips an item it can't read (for example an element whose class
 * is unknown) instead of failing the whole document.
 */
public class SafeCollectionConverter extends CollectionConverter {

    public SafeCollectionConverter(Mapper mapper) {
        super(mapper);
    }

    /** Registers the converter for the standard collections of the given XStream. */
    public static void register(XStream xstream) {
        xstream.registerConverter(new SafeCollectionConverter(xstream.getMapper()));
    }

    protected void addCurrentElementToCollection(HierarchicalStreamReader reader,
            UnmarshallingContext context, Collection collection, Collection target) {
        try {
            super.addCurrentElementToCollection(reader, context, collection, target);
        } catch (RuntimeException e) {
            Log.warn("Skipping collection item <" + reader.getNodeName() + ">: " + e);
        }
    }
}
