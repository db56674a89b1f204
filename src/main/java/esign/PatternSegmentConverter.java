/*
 * Converts PatternSegment objects to and from XStream's hierarchical node format. marshal writes a
 * "starting-point" child only when a transform is set, always writes a "rotation" child, and
 * writes a "pattern" child only when slots are set, handing the slots to the context's own
 * converter. unmarshal starts from a fresh PatternSegment and reads the children in any order,
 * setting whichever properties appear.
 */
package esign;

import com.belretra.parquet.pattern.ItemSlots;
import com.belretra.parquet.pattern.PatternSegment;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public final class PatternSegmentConverter implements Converter {
   public final boolean canConvert(Class type) {
      return type.equals(PatternSegment.class);
   }

   public final void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
      PatternSegment segment;
      // With no transform, no "starting-point" node is written, so reading back leaves the new
      // segment's default transform in place.
      if ((segment = (PatternSegment)source).getTransform() != null) {
         writer.startNode("starting-point");
         writer.setValue(CoordinateText.formatPoint2d(segment.getTransform()));
         writer.endNode();
      }

      writer.startNode("rotation");
      // Double.toString output parses back exactly with Double.parseDouble when reading.
      writer.setValue(Double.toString(segment.getAngle()));
      writer.endNode();
      if (segment.getSlots() != null) {
         writer.startNode("pattern");
         context.convertAnother(segment.getSlots());
         writer.endNode();
      }

   }

   public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
      PatternSegment segment = new PatternSegment();

      while(reader.hasMoreChildren()) {
         reader.moveDown();
         String nodeName = reader.getNodeName();
         UnmarshallingContext childContext = context;
         HierarchicalStreamReader childReader = reader;
         String name = nodeName;
         PatternSegment target = segment;
         boolean handled = true;
         String value;
         if (name.equals("starting-point")) {
            if ((value = childReader.getValue()) != null) {
               // A value that CoordinateText cannot parse fails here and stops the whole read.
               target.setTransform(CoordinateText.parsePoint2d(value));
            }
         } else if (name.equals("rotation")) {
            if ((value = childReader.getValue()) != null) {
               // A non-numeric rotation text throws NumberFormatException out of unmarshal.
               target.setAngle(Double.parseDouble(value));
            }
         } else if (name.equals("pattern")) {
            // Passing null as the parent lets the context build a new ItemSlots instead of filling
            // an existing one.
            target.setSlots((ItemSlots)childContext.convertAnother(null, ItemSlots.class));
         } else {
            // Children with any other name are skipped without error, so extra elements in the
            // stream are tolerated.
            handled = false;
         }

         boolean wasHandled = handled;
         // Each moveDown needs this matching moveUp; without it the next hasMoreChildren would
         // look at the child's level instead of the segment's.
         reader.moveUp();
      }

      return segment;
   }
}
