/*
 * Reads and writes a single Part. After RoomObjectConverter writes the id and name, marshal stores
 * the part's identifier and the index of the edge it belongs to. unmarshal sets the identifier and
 * edge directly and sends any other element name to unmarshalCommon.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.Part;
import com.belretra.eroom.RepresentationFactory;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public class PartConverter extends RoomObjectConverter {
  public boolean canConvert(Class type) {
    return type.equals(Part.class);
  }

  public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
    super.marshal(o, writer, context);
    Part part = (Part)o;

    writer.startNode("identifier");
    writer.setValue(part.getIdentifier());
    writer.endNode();

    writer.startNode("edge");
    // The edge written here is the index that FloorRegionConverter sets just before it marshals
    // the accessory list.
    writer.setValue(Integer.toString(part.getEdge()));
    writer.endNode();
  }

  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    Part part = new Part();
    RepresentationFactory.getInstance().createRepresentations(part);
    
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      boolean consumed = true;
      String nodeName = reader.getNodeName();
      if (nodeName.equals("identifier")) {
        part.setIdentifier(reader.getValue());
      } else if (nodeName.equals("edge")) {
        String value = reader.getValue();
        // An absent edge value leaves the edge at whatever new Part set.
        if (value != null) {
          part.setEdge(Integer.parseInt(value));
        }
      } else {
        consumed = RoomObjectConverter.unmarshalCommon(part, nodeName, reader);
      }
      
      reader.moveUp();
    }
    return part;
  }
}
