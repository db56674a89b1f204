/*
 * Converts a Wall. After the id and name, marshal writes the IDs of the neighbouring walls at
 * index 0 and 1, both end points, the height and depth, the fixed flag, the front texture path and
 * colour, and the wall's components through the marshalling context. unmarshal builds an empty
 * wall and applies each child element by name. Neighbours come back only as IDs through
 * setNeighbourId, and each component is re-added at the x position of its front shape.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.util.Log;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import esign.CoordinateText;

import java.awt.Color;
import java.io.File;
import java.util.Vector;

public class WallConverter extends RoomObjectConverter {
  public boolean canConvert(Class type) {
    return type.equals(Wall.class);
  }

  public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
    super.marshal(o, writer, context);
    Wall wall = (Wall)o;

    // Only the neighbour's ID is written, and -1 when there is no neighbour. Index 0 is saved as
    // left-wall and index 1 as right-wall.
    int id0 = -1;
    Wall neighbour0 = wall.getNeighbour(0);
    if (neighbour0 != null) {
      id0 = neighbour0.getID();
    }
    writer.startNode("left-wall");
    writer.setValue(Integer.toString(id0));
    writer.endNode();

    int id1 = -1;
    Wall neighbour1 = wall.getNeighbour(1);
    if (neighbour1 != null) {
      id1 = neighbour1.getID();
    }
    writer.startNode("right-wall");
    writer.setValue(Integer.toString(id1));
    writer.endNode();
    
    writer.startNode("p1");
    writer.setValue(CoordinateText.formatPoint2d(wall.getPoint(0)));
    writer.endNode();

    writer.startNode("p2");
    writer.setValue(CoordinateText.formatPoint2d(wall.getPoint(1)));
    writer.endNode();

    writer.startNode("height");
    // The internal getters for height and depth are used here, matching setHeightInternal and
    // setDepthInternal on reading.
    writer.setValue(Double.toString(wall.getHeightInternal()));
    writer.endNode();

    writer.startNode("depth");
    writer.setValue(Double.toString(wall.getDepthInternal()));
    writer.endNode();

    writer.startNode("fixed");
    writer.setValue(Boolean.toString(wall.getFixed()));
    writer.endNode();

    writer.startNode("texture");
    writer.setValue(wall.getFrontTexture());
    writer.endNode();

    writer.startNode("color");
    // getRGB also packs the alpha bits. Opaque red, for example, gives 0xFFFF0000, which is
    // written as -65536. On reading, new Color(int) uses only the low 24 bits and builds an opaque
    // colour, so -65536 becomes red again.
    writer.setValue(Integer.toString(wall.getFrontColor().getRGB()));
    writer.endNode();

    // A wall with no components writes no wall-components element.
    if (wall.getWallComponents().size() > 0) {
      writer.startNode("wall-components");
      context.convertAnother(wall.getWallComponents());
      writer.endNode();
    }
  }

  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    Wall wall = new Wall();
    // Representations are created on the empty wall before any child value is applied.
    RepresentationFactory.getInstance().createRepresentations(wall);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      boolean consumed = true;
      String nodeName = reader.getNodeName();
      if (nodeName.equals("left-wall")) {
        String value = reader.getValue();
        if (value != null) {
          // Only the ID is stored here; no Wall object is looked up.
          wall.setNeighbourId(0, Integer.parseInt(value));
        }
      } else if (nodeName.equals("right-wall")) {
        String value = reader.getValue();
        if (value != null) {
          wall.setNeighbourId(1, Integer.parseInt(value));
        }
      } else if (nodeName.equals("p1")) {
        String value = reader.getValue();
        if (value != null) {
          wall.setPoint(0, CoordinateText.parsePoint2d(value));
        }
      } else if (nodeName.equals("p2")) {
        String value = reader.getValue();
        if (value != null) {
          wall.setPoint(1, CoordinateText.parsePoint2d(value));
        }
      } else if (nodeName.equals("height")) {
        String value = reader.getValue();
        if (value != null) {
          wall.setHeightInternal(Double.parseDouble(value));
        }
      } else if (nodeName.equals("depth")) {
        String value = reader.getValue();
        if (value != null) {
          wall.setDepthInternal(Double.parseDouble(value));
        }
      } else if (nodeName.equals("fixed")) {
        String value = reader.getValue();
        if (value != null) {
          wall.setFixedInternal(Boolean.valueOf(value).booleanValue());
        }
      } else if (nodeName.equals("texture")) {
        String value = reader.getValue();
        if (value != null) {
          // A texture path is kept only if that file exists when the wall is loaded. Otherwise a
          // log line is written and the wall keeps the texture it was created with.
          File textureFile = new File(value);
          if (textureFile.exists()) {
            wall.setFrontTexture(value);
          } else {
            Log.log("Wall: texture file " + textureFile + " cannot be opened, ignoring.");
          }
        }
      } else if (nodeName.equals("color")) {
        String value = reader.getValue();
        if (value != null) {
          // Integer.parseInt accepts the negative values that getRGB produces.
          int colorValue = Integer.parseInt(value);
          wall.setFrontColor(new Color(colorValue));
        }
      } else if (nodeName.equals("wall-components")) {
        Vector wallComponents = (Vector)context.convertAnother(wall, Vector.class);
        for (int i = 0; i < wallComponents.size(); i++) {
          WallComponent c = (WallComponent)wallComponents.get(i);
          // Each component is inserted at the x coordinate of its front shape, so its shape
          // element must already have been read.
          wall.add(c, c.getFrontShape().x);
        }
      } else {
        // Remaining names go to unmarshalCommon for id and name; any other name is passed over.
        consumed = RoomObjectConverter.unmarshalCommon(wall, nodeName, reader);
      }

      reader.moveUp();
    }
    return wall;
  }
}
