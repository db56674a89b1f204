/*
 * Writes a ColumnMapping to XStream output as a targetColumn attribute plus one child node per
 * value assignment, and reads that form back. marshal and unmarshal mirror each other, and child
 * nodes go through the inherited writeNode and readNode helpers.
 */
package com.belretra.jdbc;

import com.belretra.xml.MappingConverter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Iterator;

/**
 * Converter class for a {@link ColumnMapping}.
 */
public class ColumnMappingConverter extends MappingConverter {

    public boolean canConvert(Class clazz) {
        return clazz.equals(ColumnMapping.class);
    }

    public void marshal(Object value, HierarchicalStreamWriter writer,
                        MarshallingContext context) {
        ColumnMapping mapping = (ColumnMapping) value;
        writer.addAttribute("targetColumn", mapping.targetColumn);

        // write child nodes
        Iterator assignments = mapping.getAssignments().iterator();
        while (assignments.hasNext()) {
            writeNode(assignments.next(), writer, context);
        }
    }

    public Object unmarshal(HierarchicalStreamReader reader,
                            UnmarshallingContext context) {
        ColumnMapping mapping = new ColumnMapping();

        String target = reader.getAttribute("targetColumn");
        // A missing attribute keeps the empty-string default instead of null.
        if (target != null) { mapping.targetColumn = target; }

        // read child nodes
        while (reader.hasMoreChildren()) {
            reader.moveDown();

            Object obj = readNode(reader, context, null);
            // Children that do not read back as a ValueAssignment are dropped without notice.
            if (obj instanceof ValueAssignment) {
                mapping.addAssignment((ValueAssignment) obj);
            }

            // Each moveDown must pair with a moveUp so the reader is back at the mapping's level
            // before it checks for the next child.
            reader.moveUp();
        }

        return mapping;
    }

}
