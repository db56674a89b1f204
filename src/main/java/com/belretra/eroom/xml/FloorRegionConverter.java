/*
 * Converts a FloorRegion to and from XStream's hierarchical XML. marshal first lets
 * RoomObjectConverter write the id and name, then writes the region's own child elements: the
 * reference edge and angle, the alignment flag, the start point, the nested floor pattern, the
 * frieze settings, the outline path, the per-edge fixed and border lists, the bars and the edge
 * accessories. Nested objects are written through context.convertAnother, so whichever converters
 * XStream holds for them shape that part of the XML. unmarshal builds an empty region and passes
 * each child element to unmarshalField, which checks the element name against a chain of cases.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.Bar;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.Part;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.geom.Path;
import com.belretra.eroom.geom.PathProducer;
import com.belretra.parquet.pattern.PatternModel;
import com.thoughtworks.xstream.converters.ConversionException;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.CoordinateText;

import java.util.ArrayList;
import java.util.Vector;

public class FloorRegionConverter extends RoomObjectConverter {
  /**
   * Only the exact FloorRegion class matches; subclasses of FloorRegion are not claimed by this
   * converter.
   */
  public boolean canConvert(Class type) {
    return type.equals(FloorRegion.class);
  }

  public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
    super.marshal(o, writer, context);
    FloorRegion region = (FloorRegion)o;
    // A reference segment of -1 writes no reference-edge element. On reading, a missing element
    // leaves the field as new FloorRegion set it.
    if (region.referenceSegment != -1) {
      writer.startNode("reference-edge");
      writer.setValue(Integer.toString(region.referenceSegment));
      writer.endNode();
    }

    writer.startNode("reference-angle");
    writer.setValue(Double.toString(region.referenceAngle));
    writer.endNode();

    writer.startNode("automatic-alignment");
    writer.setValue(Boolean.toString(region.automaticAlignment));
    writer.endNode();

    // The start point and the floor installation are optional. Each is written only when present,
    // and the reader only sets it when its element appears.
    if (region.getStartPoint() != null) {
      writer.startNode("start-point");
      writer.setValue(CoordinateText.formatPoint2d(region.getStartPoint()));
      writer.endNode();
    }

    if (region.getFloorInstallation() != null) {
      writer.startNode("floor-installation");
      context.convertAnother(region.getFloorInstallation());
      writer.endNode();
    }

    writer.startNode("frieze-width");
    writer.setValue(Double.toString(region.friezeWidth));
    writer.endNode();

    writer.startNode("frieze-width-strict");
    writer.setValue(Boolean.toString(region.friezeWidthStrict));
    writer.endNode();

    writer.startNode("path");
    writer.setValue(region.getPath().toString());
    writer.endNode();

    // The per-edge fixed flags are joined into one string with ", " between them, so {true, false,
    // true} becomes "true, false, true". sb stays null until the first element, so no separator
    // comes first. The reader turns the text back into an array with constructBooleanList.
    StringBuffer sb = null;
    for (int i = 0; i < region.fixed.length; i++) {
      if (sb != null) {
        sb.append(", ");
      } else {
        sb = new StringBuffer();
      }
      sb.append(region.fixed[i]);
    }
    writer.startNode("fixed");
    writer.setValue(sb.toString());
    writer.endNode();

    // Resetting sb keeps the fixed values out of this string. The border values are joined the
    // same way and read back with constructList.
    sb = null;
    for (int i = 0; i < region.borders.length; i++) {
      if (sb != null) {
        sb.append(", ");
      } else {
        sb = new StringBuffer();
      }
      sb.append(region.borders[i]);
    }
    writer.startNode("borders");
    writer.setValue(sb.toString());
    writer.endNode();

    // An empty bar list writes no bars element at all.
    if (region.getBars().size() > 0) {
      writer.startNode("bars");
      context.convertAnother(region.getBars());
      writer.endNode();
    }

    // Flatten the per-edge accessory lists, tagging each part with its edge index
    ArrayList[] edgeAccessories = region.getEdgeAccessories();
    ArrayList accessories = new ArrayList();
    for (int i = 0; i < edgeAccessories.length; i++) {
      ArrayList edgeList = edgeAccessories[i];
      // Edges that have no accessory list hold null and are skipped.
      if (edgeList != null) {
        for (int j = 0; j < edgeList.size(); j++) {
          Part p = (Part)edgeList.get(j);
          // setEdge changes the part object that the region itself holds, so after saving, each
          // accessory keeps its list index as its edge. unmarshalField later uses that stored edge
          // to put the part back on the same edge.
          p.setEdge(i);
          accessories.add(p);
        }
      }
    }
    
    if (accessories.size() > 0) {
      writer.startNode("edge-accessories");
      context.convertAnother(accessories);
      writer.endNode();
    }
  }

  /**
   * Children are read one at a time. Each moveDown is paired with a moveUp after the field is
   * applied, which returns the reader to the region element before the next hasMoreChildren check.
   */
  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    FloorRegion region = new FloorRegion();
    // Representations are created on the empty region before any child value is applied.
    RepresentationFactory.getInstance().createRepresentations(region);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      // The boolean result of unmarshalField is not checked, so an element name that no case
      // handles is passed over without error.
      unmarshalField(region, reader.getNodeName(), reader, context);
      reader.moveUp();
    }
    return region;
  }

  /**
   * Returns true when the element name is handled here. Otherwise it returns the result of
   * unmarshalCommon, which is true for id and name and false for any other name. The numeric cases
   * throw NumberFormatException when the text is malformed.
   */
  private boolean unmarshalField(FloorRegion region, String name, HierarchicalStreamReader reader, UnmarshallingContext context) {
    if (name.equals("reference-edge")) {
      String value = reader.getValue();
      if (value != null) {
        region.referenceSegment = Integer.parseInt(value);
      }
    } else if (name.equals("reference-angle")) {
      String value = reader.getValue();
      if (value != null) {
        region.referenceAngle = Double.parseDouble(value);
      }
    } else if (name.equals("automatic-alignment")) {
      String value = reader.getValue();
      if (value != null) {
        // Boolean.valueOf yields true only for "true", in any letter case; any other text reads as
        // false.
        region.automaticAlignment = Boolean.valueOf(value).booleanValue();
      }
    } else if (name.equals("start-point")) {
      String value = reader.getValue();
      if (value != null) {
        // Reading a start point both stores it and switches the region to a manual start point.
        // When the element is absent, neither happens.
        region.savedStartPoint = CoordinateText.parsePoint2d(value);
        region.setManualStartPoint(true);
      }
    } else if (name.equals("floor-installation")) {
      // The nested pattern is decoded by whichever converter XStream holds for PatternModel.
      region.setFloorInstallation((PatternModel)context.convertAnother(region, PatternModel.class));
    } else if (name.equals("frieze-width")) {
      String value = reader.getValue();
      if (value != null) {
        region.friezeWidth = Double.parseDouble(value);
      }
    } else if (name.equals("frieze-width-strict")) {
      String value = reader.getValue();
      if (value != null) {
        region.friezeWidthStrict = Boolean.valueOf(value).booleanValue();
      }
    } else if (name.equals("path")) {
      String value = reader.getValue();
      if (value != null) {
        Path path = null;
        // Any failure in PathProducer is wrapped in XStream's ConversionException, so it leaves
        // unmarshal as a conversion error. A null path leaves the region's outline untouched.
        try {
          path = PathProducer.createPath(value);
        } catch (Exception e) {
          throw new ConversionException(e);
        }

        if (path != null) {
          region.set(path);
        }
      }
    } else if (name.equals("fixed")) {
      String value = reader.getValue();
      if (value != null) {
        region.fixed = region.constructBooleanList(value);
      }
    } else if (name.equals("borders")) {
      String value = reader.getValue();
      if (value != null) {
        region.borders = region.constructList(value);
      }
    } else if (name.equals("bars")) {
      // Bars are added one at a time through region.add, not by replacing the region's list.
      Vector bars = (Vector)context.convertAnother(region, Vector.class);
      for (int i = 0; i < bars.size(); i++) {
        region.add((Bar)bars.get(i));
      }
    } else if (name.equals("edge-accessories")) {
      ArrayList accessories = (ArrayList)context.convertAnother(region, ArrayList.class);
      for (int i = 0; i < accessories.size(); i++) {
        Part p = (Part)accessories.get(i);
        // A part is skipped when the region already has an accessory with the same edge and
        // identifier, so a repeated entry is added only once.
        if (region.getAccessory(p.getEdge(), p.getIdentifier()) == null) {
          region.addPart(p.getEdge(), p);
        }
      }
    } else {
      return RoomObjectConverter.unmarshalCommon(region, name, reader);
    }
    return true;
  }
}
