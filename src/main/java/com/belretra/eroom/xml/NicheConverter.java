/*
 * Reads a Niche from XML. It first gives the new niche its representations, then passes each child
 * element, by its node name, to the shared unmarshalField. Only the exact Niche class is accepted,
 * not its subclasses.
 */
package com.belretra.eroom.xml;

import com.belretra.eroom.Niche;
import com.belretra.eroom.RepresentationFactory;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;

/**
 * A niche has only the shared wall-component elements.
 */
public class NicheConverter extends WallComponentConverter {
  public boolean canConvert(Class type) {
    return type.equals(Niche.class);
  }

  public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
    Niche niche = new Niche();
    RepresentationFactory.getInstance().createRepresentations(niche);
    while (reader.hasMoreChildren()) {
      reader.moveDown();
      unmarshalField(niche, reader.getNodeName(), reader, context);
      reader.moveUp();
    }
    return niche;
  }
}
