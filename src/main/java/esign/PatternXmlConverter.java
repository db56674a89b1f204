package esign;

import com.belretra.parquet.pattern.PatternModel;
import com.belretra.parquet.pattern.PatternSegment;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

/**
 * XStream converter that writes a PatternModel as named child elements and reads them back in any
 * order.
 */
public final class PatternXmlConverter implements Converter {
    
    /**
     * The array position is the stored mode: marshal looks up getMode here and unmarshal stores
     * the matching index, so reordering changes the meaning of saved files.
     */
    private static String[] cornerJointNames = { "mitre", "twisted", "blunt" };

    /**
     * Method: canConvert Called to determine if this converter is registered
     * with xstream to process a class. In this instance, only the PatternModel
     * class is targeted.
     */
    public final boolean canConvert(Class type) {
        return type.equals(PatternModel.class);
    }

    /**
     * Method: marshal Called to serialize the model object into text written to
     * the host stream. Sets the border-width, corner-joint and pattern layers
     * tags and content
     */
    public final void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context) {
        PatternModel model = (PatternModel) object;
        writer.startNode("border-width");
        writer.setValue(Double.toString(model.getAngle()));
        writer.endNode();
        writer.startNode("corner-joint");
        // getMode must be 0 to 2; any other value throws ArrayIndexOutOfBoundsException.
        writer.setValue(cornerJointNames[model.getMode()]);
        writer.endNode();
        // An empty list writes no element, so on reading the model keeps the lists a new
        // PatternModel starts with.
        if (model.getLeadingSegments().size() != 0) {
            writer.startNode("main-pattern-Layers");
            context.convertAnother(model.getLeadingSegments());
            writer.endNode();
        }
        if (model.getTrailingSegments().size() != 0) {
            writer.startNode("frieze-pattern-Layers");
            context.convertAnother(model.getTrailingSegments());
            writer.endNode();
        }
    }

    /**
     * Method: unmarshal Called to build a model object from the text
     * contained in the host stream. Populates a model that sets the border-width
     * member, corner-joint member and pattern layers
     */
    public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
        PatternModel modelObject = new PatternModel();
        // Children are matched by name, so their order does not matter; unknown elements are
        // stepped over.
        while (reader.hasMoreChildren()) {
            boolean ok = false;
            reader.moveDown();
            String nodeName = reader.getNodeName();
            if (nodeName.equals("border-width")) {
                ok = true;
                String value = reader.getValue();
                if (value != null) {
                    // Non-numeric text makes Double.parseDouble throw NumberFormatException, which
                    // ends the whole read.
                    modelObject.setAngle(Double.parseDouble(value));
                }
            } else if (nodeName.equals("corner-joint")) {
                ok = true;
                String value = reader.getValue();
                if (value != null) {
                    // The match ignores case; a name not in the array leaves the mode at the
                    // PatternModel default.
                    for (int i = 0; i < cornerJointNames.length; i++) {
                        if (cornerJointNames[i].equalsIgnoreCase(value)) {
                            modelObject.setMode(i);
                            break;
                        }
                    }
                }
            } else if (nodeName.equals("main-pattern-Layers")) {
                ok = true;
                PatternSegment segment;
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    // Every child element is read as a PatternSegment, whatever its tag name.
                    segment = (PatternSegment) context.convertAnother(null, com.belretra.parquet.pattern.PatternSegment.class);
                    modelObject.addLeading(segment);
                    // Stepping back up after each child leaves the reader on the layers element
                    // for the outer moveUp.
                    reader.moveUp();
                }
            } else if (nodeName.equals("frieze-pattern-Layers")) {
                ok = true;
                PatternSegment segment;
                while (reader.hasMoreChildren()) {
                    reader.moveDown();
                    segment = (PatternSegment) context.convertAnother(null, com.belretra.parquet.pattern.PatternSegment.class);
                    modelObject.addTrailing(segment);
                    reader.moveUp();
                }
            }
            reader.moveUp();
        }
        return modelObject;
    }
}
