/*
 * Converts a TextureDatabase to and from a sequence of Texture child nodes, handing each texture
 * to the converter registered for Texture. Reading adds each decoded texture to the database
 * through add, which builds its trees and its id index.
 */
package com.belretra.assortment;

import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.List;

/**
 * <b>Title:</b>
 * TextureDatabaseConverter
 * <br><b>Description:</b>
 * Converts a {@link TextureDatabase} to and from a list of <code>Texture</code> nodes.
 */
public class TextureDatabaseConverter implements Converter {

  public boolean canConvert(Class type) {
    return type.equals(TextureDatabase.class);
  }

  public void marshal(Object source, HierarchicalStreamWriter writer,
                      MarshallingContext context) {
    TextureDatabase db = (TextureDatabase) source;
    List textures = db.getTextures();
    for (int i = 0; i < textures.size(); i++) {
      writer.startNode("Texture");
      context.convertAnother(textures.get(i));
      writer.endNode();
    }
  }

  public Object unmarshal(HierarchicalStreamReader reader,
                          UnmarshallingContext context) {
    TextureDatabase db = null;
    

    // load and loadFrom pass the database itself as the root, so textures are added to that
    // instance; otherwise a new one is created, which becomes the shared instance if none exists
    // yet.
    Object obj = context.currentObject();
    if ((obj != null) && (obj instanceof TextureDatabase))
      db = (TextureDatabase) obj;
    else
      db = new TextureDatabase();

    while (reader.hasMoreChildren()) {
      reader.moveDown();

      if (reader.getNodeName().equals("Texture")) {
        Texture tex = (Texture) context.convertAnother(null, Texture.class);
        if (tex != null) {
          // Property values are normalised before add, because add places the texture in tree
          // nodes by these values.
          tex.resolveProperties();
          db.add(tex);
        }
      }

      reader.moveUp();
    }

    return db;
  }

}
