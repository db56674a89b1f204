/*
 * Shared base for the room-object converters. marshal writes the common id and name elements, and
 * unmarshalCommon lets each subclass's reader handle those two names. Subclasses call
 * super.marshal first, so id and name come before their own elements.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.RoomObject;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public abstract class RoomObjectConverter implements Converter {
  public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
    RoomObject obj = (RoomObject)o;
    // An ID of -1 writes no id element, and a null name writes no name element.
    if (obj.getID() != -1) {
      writer.startNode("id");
      writer.setValue(Integer.toString(obj.getID()));
      writer.endNode();
    }
    if (obj.getName() != null) {
      writer.startNode("name");
      writer.setValue(obj.getName());
      writer.endNode();
    }
  }

  /**
   * Returns true when the name was id or name and false for any other name, so callers can tell
   * which elements it did not handle.
   */
  protected static boolean unmarshalCommon(RoomObject obj, String name, HierarchicalStreamReader reader) {
    if (name.equals("id")) {
      String value = reader.getValue();
      if (value != null) {
        obj.setID(Integer.parseInt(value));
      }
      return true;
    } else if (name.equals("name")) {
      obj.setName(reader.getValue());
      return true;
    }
    return false;
  }
}
