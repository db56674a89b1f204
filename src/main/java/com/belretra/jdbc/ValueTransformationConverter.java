/*
 * Writes a ValueTransformation as optional sourceColumn and pattern attributes and reads them
 * back; unlike the other converters it implements Converter directly and handles no child nodes.
 */
package com.belretra.jdbc;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * Converter for {@link ValueTransformation}.
 */

public class ValueTransformationConverter implements Converter {

    public boolean canConvert(Class clazz) {
        // Matches only this exact class, not its subclasses.
        return clazz.equals(ValueTransformation.class);
    }

    public void marshal(Object value, HierarchicalStreamWriter writer,
                        MarshallingContext context) {
        ValueTransformation transformation = (ValueTransformation) value;
        if (transformation.getSourceColumn() != null) {
            writer.addAttribute("sourceColumn", transformation.getSourceColumn());
        }
        // The pattern is never empty here, because setPattern turns an empty string into null, so
        // an empty pattern is never written.
        if (transformation.getPattern() != null) {
            writer.addAttribute("pattern", transformation.getPattern());
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext context) {
        ValueTransformation transformation = new ValueTransformation();

        String value = reader.getAttribute("sourceColumn");
        if (value != null) {
            transformation.setSourceColumn(value);
        }
        
        value = reader.getAttribute("pattern");
        if (value != null) {
            // An empty pattern attribute reads back as null through setPattern.
            transformation.setPattern(value);
        }

        return transformation;
    }

}
