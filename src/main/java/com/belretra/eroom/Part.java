/*
 * A room object identified by a string identifier and an integer edge. Both values are written to
 * and read from XML attributes together with the base class's attributes.
 */
package com.belretra.eroom;

import com.belretra.xml.XMLWriter;

import java.io.IOException;
import java.util.Hashtable;

public class Part extends RoomObject {
  private String identifier;
  private int edge;

  public Part() {
    // Without arguments the identifier is null and the edge is -1.
    this(null, -1);
  }

  public Part(String identifier, int edge) {
    setIdentifier(identifier);
    setEdge(edge);
  }

  public String getIdentifier() {
    return identifier;
  }

  public void setIdentifier(String identifier) {
    this.identifier = identifier;
  }

  public int getEdge() {
    return edge;
  }

  public void setEdge(int edge) {
    this.edge = edge;
  }

  /**
   * Returns "Part"
   *
   * @return "Part"
   */
  @Override
  public String getXMLTagName() {
    return "Part";
  }

  @Override
  public void writeAttributes(XMLWriter xmlWriter) throws IOException {
    super.writeAttributes(xmlWriter);
    xmlWriter.writeAttribute("identifier", identifier);
    // The edge is written as decimal text, which parseAttributes reads back with Integer.parseInt.
    xmlWriter.writeAttribute("edge", Integer.toString(edge));
  }

  @Override
  public boolean parseAttributes(Hashtable hashtable) {
    // A missing attribute leaves the current value unchanged. A non-numeric edge throws
    // NumberFormatException before the base class parses anything.
    String attribute = (String) hashtable.get("identifier");
    if (attribute != null)
      setIdentifier(attribute);
    attribute = (String) hashtable.get("edge");
    if (attribute != null)
      setEdge(Integer.parseInt(attribute));
    return super.parseAttributes(hashtable);
  }
}
