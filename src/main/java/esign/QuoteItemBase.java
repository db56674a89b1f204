/*
 * Keeps optional named properties in a Hashtable created by the first setProperty call. A null
 * name is rejected, and a null value removes the entry.
 */
package esign;

import java.util.Hashtable;

public abstract class QuoteItemBase
  extends ValueCodec
{
  private Hashtable properties;
  
  /**
   * Null until a property has been set; after that, the live table.
   */
  public final Hashtable getProperties()
  {
    return properties;
  }
  
  public final Object getProperty(String propertyName)
  {
    if (propertyName == null) {
      throw new IllegalArgumentException("propertyName must not be null");
    }
    if (properties == null) {
      return null;
    }
    return properties.get(propertyName);
  }
  
  public final void setProperty(String propertyName, Object value)
  {
    if (propertyName == null) {
      throw new IllegalArgumentException("propertyName must not be null");
    }
    if (properties == null)
    {
      properties = new Hashtable();
    }
    // Hashtable refuses null values, so setting null is treated as removal.
    if (value == null)
    {
      properties.remove(propertyName);
    }
    else
    {
      properties.put(propertyName, value);
    }
  }
}
