/*
 * Base converter for components placed in a wall. To the common id and name it adds the front
 * shape rectangle and three niche values. It has no canConvert or unmarshal of its own. A concrete
 * subclass writes its extra elements after calling super.marshal, and sends element names it does
 * not know to unmarshalField. unmarshalField in turn falls back to unmarshalCommon.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.WallComponent;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.ShapeUtils;

public abstract class WallComponentConverter extends RoomObjectConverter {
  public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
    super.marshal(o, writer, context);
    WallComponent wallComponent = (WallComponent)o;
    // The shape element is optional, but the three niche values are always written.
    if (wallComponent.getFrontShape() != null) {
      writer.startNode("shape");
      writer.setValue(ShapeUtils.formatRectangle2D(wallComponent.getFrontShape()));
      writer.endNode();
    }

    // niche parameters: front depth, back depth, height
    double[] niche = wallComponent.getNicheParams();
    // Indexes 0, 1 and 2 of the array go to the three elements below. On reading they come back
    // through setNicheDepth(0), setNicheDepth(1) and setNicheHeightInternal.
    writer.startNode("niche-depth-front");
    writer.setValue(Double.toString(niche[0]));
    writer.endNode();

    writer.startNode("niche-depth-back");
    writer.setValue(Double.toString(niche[1]));
    writer.endNode();

    writer.startNode("niche-height");
    writer.setValue(Double.toString(niche[2]));
    writer.endNode();
  }
  
  /**
   * Final, so every subclass shares one mapping. Returns true for the four element names handled
   * here; for any other name it returns the unmarshalCommon result.
   */
  protected final boolean unmarshalField(WallComponent component, String nodeName, HierarchicalStreamReader reader, UnmarshallingContext context) {
    if (nodeName.equals("shape")) {
      String value = reader.getValue();
      if (value != null) {
        component.setFrontShape(ShapeUtils.parseRectangle2D(value));
      }
    } else if (nodeName.equals("niche-depth-front")) {
      String value = reader.getValue();
      if (value != null) {
        double nicheDepth = Double.parseDouble(value);
        component.setNicheDepth(0, nicheDepth);
      }
    } else if (nodeName.equals("niche-depth-back")) {
      String value = reader.getValue();
      if (value != null) {
        double nicheDepth = Double.parseDouble(value);
        component.setNicheDepth(1, nicheDepth);
      }
    } else if (nodeName.equals("niche-height")) {
      String value = reader.getValue();
      if (value != null) {
        double nicheHeight = Double.parseDouble(value);
        component.setNicheHeightInternal(nicheHeight);
      }
    } else {
      return RoomObjectConverter.unmarshalCommon(component, nodeName, reader);
    }
    return true;
  }
}
