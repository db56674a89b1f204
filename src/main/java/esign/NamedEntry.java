package esign;

import java.util.List;

public final class NamedEntry
{

  /**
   * Entry key.
   */
  RegionInfo key;

  /**
   * Entry title.
   */
  public String title;
  
  /**
   * Entry description.
   */
  public String description;

  /**
   * Hint to help input.
   */
  public String hint;

  public NamedEntry(final RegionInfo key)
  {
    this.key = key;
    // A new entry's title is empty, while description and hint stay null.
    title = "";
  }

  /**
   * Returns the entry with the given key, or null if there is none.
   */
  public static NamedEntry findByKey(final List entries, final String key)
  {
    // A null key matches only entries whose key is null. Otherwise the string is compared with
    // each entry's getKey(). The first match wins.
    if (key == null)
    {
      for (int i = 0; i < entries.size(); i++)
      {
        if (((NamedEntry) entries.get(i)).key == null)
        {
          return (NamedEntry) entries.get(i);
        }
      }
    }
    else
    {
      for (int i = 0; i < entries.size(); i++)
      {
        if ((((NamedEntry) entries.get(i)).key != null) &&
            key.equals(((NamedEntry) entries.get(i)).key.getKey()))
        {
          return (NamedEntry) entries.get(i);
        }
      }
    }

    return null;
  }

}
