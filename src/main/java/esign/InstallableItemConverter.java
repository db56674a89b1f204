/*
 * XStream converter that writes item and pattern references as one "external" key attribute and,
 * when reading, turns that key back into an object. Items are looked up in the catalog's data
 * store and wrapped with their texture; patterns come from the pattern manager. Without a catalog
 * or pattern manager, objects carrying only the key are built. A key that cannot be found is
 * reported through the error reporter with a localized message.
 */
package esign;

import com.belretra.assortment.Texture;
import com.belretra.assortment.TextureDatabase;
import com.belretra.parquet.pattern.BasicItem;
import com.belretra.parquet.pattern.InstallableItem;
import com.belretra.parquet.pattern.PatternDefinition;
import com.belretra.util.MessageResources;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

public final class InstallableItemConverter
  implements Converter
{
  private CatalogManager library;
  private TextureDatabase textureDatabase;
  private PatternManager definitions;
  private ErrorReporter errorHandler;
  private MessageResources messages;
  /**
   * Chooses between a key-only BasicItem and null when an item is missing.
   */
  private boolean useFallback;

  public InstallableItemConverter()
  {
    this(null, null, null, false, null, null);
  }

  public InstallableItemConverter(CatalogManager library, TextureDatabase textureDatabase, PatternManager definitions, boolean useFallback, ErrorReporter erh, MessageResources msgres)
  {
    this.library = library;
    this.textureDatabase = textureDatabase;
    this.definitions = definitions;
    this.useFallback = useFallback;
    this.errorHandler = erh;
    this.messages = msgres;
  }

  public final boolean canConvert(Class type)
  {
    if ((PatternDefinition.class.isAssignableFrom(type)) || (InstallableItem.class.isAssignableFrom(type)))
    {
      return true;
    }
    return false;
  }

  public final void marshal(Object object, HierarchicalStreamWriter writer, MarshallingContext context)
  {
    // Only the key is written, with no fields or child nodes, so everything else must be
    // recoverable from the key when reading.
    if ((object instanceof InstallableItem))
    {
      InstallableItem ii = (InstallableItem)object;
      writer.addAttribute("external", ii.getKey());
    }
    else if ((object instanceof PatternDefinition))
    {
      PatternDefinition def = (PatternDefinition)object;
      writer.addAttribute("external", def.getKey());
    }
  }

  public final Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context)
  {
    String key = reader.getAttribute("external");
    // The branch follows the type XStream expects, not the element name; any other type is read as
    // a pattern.
    if (InstallableItem.class.isAssignableFrom(context.getRequiredType()))
    {
      if (this.library == null)
      {
        return new BasicItem(key);
      }
      // With a library set, messages and errorHandler are needed for a missing item, and
      // textureDatabase for an item with a texture property.
      PriceItem item = this.library.getDataStore().findItem(new Identifier(key));
      if (item == null)
      {
        String msg = this.messages.formatSingle("ParkettstudioClient.missing.item", key);
        this.errorHandler.showError(msg);
        if (this.useFallback)
        {
          return new BasicItem(key);
        }
        else
        {
          return null;
        }
      }
      Texture texture = null;


      String textureName = (String)item.getProperty("texture");

      if (textureName != null)
      {
        texture = this.textureDatabase.getTexture(textureName);
      }

      return new TextureItem(item, texture, this.textureDatabase);
    }
    PatternDefinition pattern;
    if (this.definitions != null)
    {
      if ((pattern = this.definitions.findPattern(key)) == null)
      {
        String msg = this.messages.formatSingle("ParkettstudioClient.missing.patternDefinition", key);
        this.errorHandler.showError(msg);
        // Unlike items, a missing pattern ignores useFallback and always gives null.
        return null;
      }
    }
    else
    {
      pattern = new PatternDefinition();
      pattern.setKey(key);
    }

    return pattern;
  }
}
