/*
 * Converts CategoryItems to and from XML with XStream. The key becomes an id attribute, and each
 * child Identifier becomes an empty Item element with its own id. Reading does the reverse.
 */
package esign;

import com.belretra.xml.CachingConverter;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import java.util.Iterator;

public final class IdentifiedListConverter
  extends CachingConverter
  implements Converter
{
  public final boolean canConvert(Class type)
  {
    // Only an exact class match is accepted; subclasses of CategoryItems are not converted.
    return type.equals(CategoryItems.class);
  }
  
  public final void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context)
  {
    CategoryItems node = (CategoryItems)source;
    writer.addAttribute("id", node.getKey().getIdentifier());
    Iterator iterator = node.getChildren().iterator();
    while (iterator.hasNext())
    {
      Identifier identifier = (Identifier)iterator.next();
      writer.startNode("Item");
      writer.addAttribute("id", identifier.getIdentifier());
      writer.endNode();
    }
  }
  
  public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
  {
    CategoryItems node = new CategoryItems();
    String key = reader.getAttribute("id");
    node.setKey(new Identifier(key));
    while (reader.hasMoreChildren())
    {
      reader.moveDown();
      String itemId;
      // Children that are not Item elements, and Item elements with no id, are skipped. The moveUp
      // below still runs for them, which keeps the reader in step.
      if ((reader.getNodeName().equals("Item")) && ((itemId = reader.getAttribute("id")) != null))
      {
        // Each id goes through the inherited canonicalize before it is wrapped, so equal ids read
        // from XML can share one String.
        String canonical = canonicalize(itemId);
        node.addChild(new Identifier(canonical));
      }
      reader.moveUp();
    }
    return node;
  }
}
