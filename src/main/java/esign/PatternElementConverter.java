/*
 * An XStream converter that writes a pattern element as a flat list of named child nodes and reads
 * those nodes back in any order. marshal always writes the settings, visibility, lock flag,
 * rotation and both iteration counts. It writes the label, the points and the shape only when they
 * are non-null, the mirror flags only when true, and substitutions only when there are any.
 * unmarshal starts from a new element and passes each child to readProperty, which matches the
 * node name and calls the matching setter; children with unknown names are skipped. Points go
 * through CoordinateText, and shapes go through a path string that SvgPathParser reads back.
 */
package esign;

import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.awt.geom.Path2D;
import java.util.ArrayList;

public final class PatternElementConverter implements Converter {

  public final boolean canConvert(Class type) {
    // Matches only this exact class, not subclasses, because equals is used rather than
    // isAssignableFrom.
    return type.equals(com.belretra.parquet.pattern.PatternElement.class);
  }

  public final void marshal(Object element, HierarchicalStreamWriter writer, MarshallingContext context) {
    com.belretra.parquet.pattern.PatternElement item = (com.belretra.parquet.pattern.PatternElement)element;
    writer.startNode("item-definition");
    // The settings object is nested under item-definition and written by whatever converter
    // XStream has registered for its type.
    context.convertAnother(item.getConstraints());
    writer.endNode();
    writer.startNode("visible");
    writer.setValue(Boolean.toString(item.isVisible()));
    writer.endNode();
    if (item.getLabel() != null) {
      writer.startNode("group-id");
      writer.setValue(item.getLabel());
      writer.endNode();
    }

    writer.startNode("tailored-item");
    writer.setValue(Boolean.toString(item.isLocked()));
    writer.endNode();
    // Null points are left out, so on read the element keeps the values its no-argument
    // constructor gave it.
    if (item.getStartPoint() != null) {
      writer.startNode("start-point");
      writer.setValue(CoordinateText.formatPoint2d(item.getStartPoint()));
      writer.endNode();
    }

    writer.startNode("rotation");
    writer.setValue(Double.toString(item.getRotation()));
    writer.endNode();
    if (item.getEndPoint() != null) {
      // The end point is stored as offset-p1 and the control point as offset-p2; readProperty maps
      // them back the same way.
      writer.startNode("offset-p1");
      writer.setValue(CoordinateText.formatPoint2d(item.getEndPoint()));
      writer.endNode();
    }

    if (item.getControlPoint() != null) {
      writer.startNode("offset-p2");
      writer.setValue(CoordinateText.formatPoint2d(item.getControlPoint()));
      writer.endNode();
    }

    if (item.getShape() != null) {
      writer.startNode("shape");
      writer.setValue(ShapeUtils.shapeToPathString(item.getShape()));
      writer.endNode();
    }

    writer.startNode("iteration-x");
    writer.setValue(Integer.toString(item.getFirstIndex()));
    writer.endNode();
    writer.startNode("iteration-y");
    writer.setValue(Integer.toString(item.getSecondIndex()));
    writer.endNode();
    // Mirror flags are written only when true; on read, a missing node leaves the value the new
    // element starts with.
    if (item.isMirrorX()) {
      writer.startNode("flip-texture-x");
      writer.setValue(Boolean.toString(item.isMirrorX()));
      writer.endNode();
    }

    if (item.isMirrorY()) {
      writer.startNode("flip-texture-y");
      writer.setValue(Boolean.toString(item.isMirrorY()));
      writer.endNode();
    }

    ArrayList parameters = item.getParameters();
    // An empty parameter list writes no substitutions node at all.
    if (parameters.size() > 0) {
      writer.startNode("substitutions");

      for (int i = 0; i < parameters.size(); ++i) {
        com.belretra.parquet.pattern.ValueExpression param = (com.belretra.parquet.pattern.ValueExpression)parameters.get(i);
        writer.startNode("substitution");
        // Each substitution keeps its number as an attribute and its expression as the node text,
        // for example value="2.5" with text "w/2".
        writer.addAttribute("value", Double.toString(param.getValue()));
        writer.setValue(param.getExpression());
        writer.endNode();
      }

      writer.endNode();
    }
  }

  public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    com.belretra.parquet.pattern.PatternElement result = new com.belretra.parquet.pattern.PatternElement();

    while (reader.hasMoreChildren()) {
      reader.moveDown();
      String currentElement = reader.getNodeName();
      // The handled flag that readProperty returns is ignored here, so unknown children are
      // skipped silently.
      readProperty(result, currentElement, reader, context);
      reader.moveUp();
    }

    return result;
  }

  /**
   * Returns false only for node names it does not recognise. Numbers are read with parseDouble or
   * parseInt, so malformed text throws NumberFormatException out of the conversion.
   */
  private static boolean readProperty(com.belretra.parquet.pattern.PatternElement item, String propertyName, HierarchicalStreamReader reader, UnmarshallingContext context) {
    boolean handled = true;
    if (propertyName.equals("item-definition")) {
      item.setConstraints((com.belretra.parquet.pattern.PatternSettings)context.convertAnother((Object)null, com.belretra.parquet.pattern.PatternSettings.class));
    } else {
      String text;
      if (propertyName.equals("visible")) {
        text = reader.getValue();
        if (text != null) {
          // Boolean.valueOf treats any text other than a case-insensitive "true" as false, so bad
          // flag text never throws.
          item.setVisible(Boolean.valueOf(text));
        }
      } else if (propertyName.equals("group-id")) {
        // Unlike the other properties, the label is set even when the value is null.
        item.setLabel(reader.getValue());
      } else if (propertyName.equals("tailored-item")) {
        text = reader.getValue();
        if (text != null) {
          item.setLocked(Boolean.valueOf(text));
        }
      } else if (propertyName.equals("start-point")) {
        text = reader.getValue();
        if (text != null) {
          item.setStartPoint(CoordinateText.parsePoint2d(text));
        }
      } else if (propertyName.equals("rotation")) {
        text = reader.getValue();
        if (text != null) {
          item.setRotation(Double.parseDouble(text));
        }
      } else if (propertyName.equals("offset-p1")) {
        text = reader.getValue();
        if (text != null) {
          item.setEndPoint(CoordinateText.parsePoint2d(text));
        }
      } else if (propertyName.equals("offset-p2")) {
        text = reader.getValue();
        if (text != null) {
          item.setControlPoint(CoordinateText.parsePoint2d(text));
        }
      } else if (propertyName.equals("shape")) {
        text = reader.getValue();
        if (text != null) {
          Path2D shapePath = null;

          // A parse failure is wrapped in XStream's ConversionException so it surfaces as a normal
          // unmarshalling error; a null result leaves the shape unset.
          try {
            shapePath = SvgPathParser.parse(text);
          } catch (Exception e) {
            throw new ConversionException(e);
          }

          if (shapePath != null) {
            item.setShape(shapePath);
          }
        }
      } else if (propertyName.equals("iteration-x")) {
        text = reader.getValue();
        if (text != null) {
          item.setFirstIndex(Integer.parseInt(text));
        }
      } else if (propertyName.equals("iteration-y")) {
        text = reader.getValue();
        if (text != null) {
          item.setSecondIndex(Integer.parseInt(text));
        }
      } else if (propertyName.equals("flip-texture-x")) {
        text = reader.getValue();
        if (text != null) {
          item.setMirrorX(Boolean.valueOf(text));
        }
      } else if (propertyName.equals("flip-texture-y")) {
        text = reader.getValue();
        if (text != null) {
          item.setMirrorY(Boolean.valueOf(text));
        }
      } else if (propertyName.equals("substitutions")) {
        // Reads each child of substitutions in turn. Children with other names are skipped, and a
        // substitution that lacks either its value attribute or its text is dropped.
        while (reader.hasMoreChildren()) {
          reader.moveDown();
          if ("substitution".equals(reader.getNodeName())) {
            String val = reader.getAttribute("value");
            String expr = reader.getValue();
            if (val != null && expr != null) {
              item.addParameter(Double.parseDouble(val), expr);
            }
          }

          reader.moveUp();
        }
      } else {
        handled = false;
      }
    }

    return handled;
  }
}
