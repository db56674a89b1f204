/*
 * XStream converter that reads and writes a PatternDefinition. Text fields become optional child
 * elements. The intersect flag and the two side flags are always written. Properties and pattern
 * elements are written only when non-empty and are handed to XStream's own converters. Reading
 * accepts child elements in any order and ignores names it does not know, so files with unknown
 * extra tags still load.
 */
package esign;

import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.parquet.pattern.PatternElement;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.HashMap;

/**
 * XStream converter writing a PatternDefinition as child elements; tag names here must match the ones
 * unmarshal reads.
 */
public final class PatternDefinitionConverter implements Converter {

    public PatternDefinitionConverter() {
    }

    @Override
    public final boolean canConvert(Class clazz) {
        // Only an exact class match is accepted, so a subclass of PatternDefinition is not handled
        // by this converter.
        return clazz.equals(PatternDefinition.class);
    }

    @Override
    public final void marshal(Object value, HierarchicalStreamWriter writer, MarshallingContext context) {
        PatternDefinition pattern = (PatternDefinition) value;
        // Null text fields are left out; on reading they keep the values a new PatternDefinition has.
        if (pattern.getKey() != null) {
            writer.startNode("key");
            writer.setValue(pattern.getKey());
            writer.endNode();
        }
        if (pattern.getCategory() != null) {
            writer.startNode("internal-pattern-key");
            writer.setValue(pattern.getCategory());
            writer.endNode();
        }
        if (pattern.getName() != null) {
            writer.startNode("name");
            writer.setValue(pattern.getName());
            writer.endNode();
        }
        if (pattern.getDescription() != null) {
            writer.startNode("description");
            writer.setValue(pattern.getDescription());
            writer.endNode();
        }
        if (pattern.getImage() != null) {
            writer.startNode("image");
            writer.setValue(pattern.getImage());
            writer.endNode();
        }
        // The supplier group travels under the "manufacturer" tag in both directions.
        if (pattern.getSupplierGroup() != null) {
            writer.startNode("manufacturer");
            writer.setValue(pattern.getSupplierGroup());
            writer.endNode();
        }
        // Written even when false, so a round trip keeps the flag whatever default a new
        // PatternDefinition has.
        writer.startNode("intersect");
        writer.setValue(Boolean.toString(pattern.isIntersect()));
        writer.endNode();

        // Side 0 is stored as the "main" attribute and side 1 as "frieze"; the element has no
        // children.
        writer.startNode("valid-areas");
        writer.addAttribute("main", Boolean.toString(pattern.isSideEnabled(0)));
        writer.addAttribute("frieze", Boolean.toString(pattern.isSideEnabled(1)));
        writer.endNode();
        
        // A null or empty property map is skipped, so on reading the definition keeps whatever
        // properties a new PatternDefinition starts with.
        if (pattern.getProperties() != null && pattern.getProperties().size() > 0) {
            writer.startNode("properties");
            context.convertAnother(pattern.getProperties());
            writer.endNode();
        }
        
        // Unlike properties, getElements() has no null check and must return a collection.
        if (pattern.getElements().size() != 0) {
            writer.startNode("pattern-elements");
            context.convertAnother(pattern.getElements());
            writer.endNode();
        }
    }

    @Override
    public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        // Starts from a new definition, so every field the document does not mention keeps the
        // value set by the constructor.
        PatternDefinition pattern = new PatternDefinition();
        while (reader.hasMoreChildren()) {
            reader.moveDown();
            final String nodeName = reader.getNodeName();
            boolean found = true;
            if (nodeName.equals("key")) {
                pattern.setKey(reader.getValue());
            } else if (nodeName.equals("internal-pattern-key")) {
                pattern.setCategory(reader.getValue());
            } else if (nodeName.equals("name")) {
                pattern.setName(reader.getValue());
            } else if (nodeName.equals("description")) {
                pattern.setDescription(reader.getValue());
            } else if (nodeName.equals("image")) {
                pattern.setImage(reader.getValue());
            } else if (nodeName.equals("manufacturer")) {
                pattern.setSupplierGroup(reader.getValue());
            } else if (nodeName.equals("intersect")) {
                String value = reader.getValue();
                if (value != null) {
                    // Boolean.valueOf yields true only for "true" in any letter case; any other
                    // text, such as "yes", sets false.
                    pattern.setIntersect(Boolean.valueOf(value).booleanValue());
                }
            } else if (nodeName.equals("valid-areas")) {
                // A missing attribute leaves that side's setting unchanged, while a present
                // attribute with any value other than "true" disables the side.
                String main = reader.getAttribute("main");
                if (main != null) {
                    pattern.setSideEnabled(0, Boolean.valueOf(main));
                }
                String frieze = reader.getAttribute("frieze");
                if (frieze != null) {
                    pattern.setSideEnabled(1, Boolean.valueOf(frieze));
                }
            } else if (nodeName.equals("properties")) {
                // The properties are read back as a HashMap, whatever map type was written.
                pattern.setProperties((HashMap) context.convertAnother(null, HashMap.class));
            } else if (nodeName.equals("pattern-elements")) {
                // Each child of the wrapper element is read as one PatternElement and appended, so
                // elements keep the order they have in the file.
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    PatternElement element = (PatternElement) context.convertAnother(null, PatternElement.class);
                    

                    pattern.addElement(element);
                    reader.moveUp();
                }
            } else {
                // Unknown tags are not read; the moveUp below skips the whole subtree.
                found = false;
            }

            boolean legacyTag = found;
            // Each pass must return to the parent level; without this, the next hasMoreChildren
            // would test the wrong node.
            reader.moveUp();
        }

        return pattern;
    }
}
