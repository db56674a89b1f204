/*
 * Converts a Window, which is handled as a wall component. marshal first writes the id, name,
 * shape and niche values through WallComponentConverter. It then writes the window texture and
 * colour and the frame texture and colour, each only when it is not null. unmarshal creates an
 * empty window and applies each child element by name. The four window elements are handled here,
 * and every other name goes through the inherited unmarshalField, and from there to
 * unmarshalCommon.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.RepresentationFactory;
import com.belretra.eroom.Window;
import com.belretra.util.Log;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.awt.Color;
import java.io.File;

public class WindowConverter extends WallComponentConverter {
  /**
   * Only the exact Window class matches.
   */
  public boolean canConvert(Class type) {
    return type.equals(Window.class);
  }

  public void marshal(Object o, HierarchicalStreamWriter writer, MarshallingContext context) {
    super.marshal(o, writer, context);
    Window window = (Window)o;

    // An absent texture or colour writes no element, so on reading the matching setter is never
    // called.
    String windowTexture = window.getWindowTexture();
    if (windowTexture != null) {
      writer.startNode("window-texture");
      writer.setValue(windowTexture);
      writer.endNode();
    }

    Color windowColor = window.getWindowColor();
    if (windowColor != null) {
      writer.startNode("window-color");
      // Colours are written as getRGB integers. Their alpha bits are not restored on reading,
      // because new Color(int) always builds an opaque colour.
      writer.setValue(Integer.toString(windowColor.getRGB()));
      writer.endNode();
    }

    String frameTexture = window.getFrameTexture();
    if (frameTexture != null) {
      writer.startNode("frame-texture");
      writer.setValue(frameTexture);
      writer.endNode();
    }
    
    Color frameColor = window.getFrameColor();
    if (frameColor != null) {
      writer.startNode("frame-color");
      writer.setValue(Integer.toString(frameColor.getRGB()));
      writer.endNode();
    }
  }

  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    Window window = new Window();
    RepresentationFactory.getInstance().createRepresentations(window);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      boolean consumed = true;
      String nodeName = reader.getNodeName();
      if (nodeName.equals("window-texture")) {
        String value = reader.getValue();
        if (value != null) {
          // A texture path is accepted only when the file exists at load time. Otherwise a log
          // line is written and the texture that new Window set stays in place.
          File textureFile = new File(value);
          if (textureFile.exists()) {
            window.setWindowTexture(value);
          } else {
            Log.log("Window: windowTexture file " + textureFile + " cannot be opened, ignoring.");
          }
        }
      } else if (nodeName.equals("window-color")) {
        String value = reader.getValue();
        if (value != null) {
          int colorValue = Integer.parseInt(value);
          window.setWindowColor(new Color(colorValue));
        }
      } else if (nodeName.equals("frame-texture")) {
        String value = reader.getValue();
        if (value != null) {
          File textureFile = new File(value);
          if (textureFile.exists()) {
            window.setFrameTexture(value);
          } else {
            Log.log("Window: frameTexture file " + textureFile + " cannot be opened, ignoring.");
          }
        }
      } else if (nodeName.equals("frame-color")) {
        String value = reader.getValue();
        if (value != null) {
          int colorValue = Integer.parseInt(value);
          window.setFrameColor(new Color(colorValue));
        }
      } else {
        // The shared wall-component elements, and id and name, are handled by the inherited
        // unmarshalField.
        consumed = super.unmarshalField(window, nodeName, reader, context);
      }

      reader.moveUp();
    }
    return window;
  }
}
