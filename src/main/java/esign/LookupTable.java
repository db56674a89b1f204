/*
 * Holds a named, keyed table of KeyedDecimal entries that maps an input decimal to an output
 * decimal: lookup scans the entries in list order and returns the value of the first entry the
 * input falls below. Entries are appended with addEntry and ordered with sortEntries. copyTo and
 * contentEquals copy and compare key, name and entries together.
 */
package esign;

import com.belretra.util.Utilities;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LookupTable
{
  private String key = null;
  private String name;
  private java.util.List entries = new ArrayList();
  
  public final String getKey()
  {
    return key;
  }
  
  public final void setKey(String key)
  {
    this.key = key;
  }
  
  public final boolean isDefault()
  {
    // A null key is not the default, and the match is case-sensitive.
    return "default".equals(key);
  }
  
  public final String getName()
  {
    return name;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  @Override
  public String toString()
  {
    // Falls back from name to key to the empty string, so a table always has display text.
    if (name != null)
    {
      return name;
    }
    if (key != null)
    {
      return key;
    }
    return "";
  }
  
  /**
   * Returns the live list, so changes made through it affect lookup.
   */
  public final java.util.List getEntries()
  {
    return entries;
  }
  
  public final void addEntry(KeyedDecimal entry)
  {
    entries.add(entry);
  }
  
  public final void sortEntries()
  {
    Collections.sort(entries);
  }
  
  /**
   * The first match in list order wins. A null value matches only an entry with a null key, and a
   * non-null value matches the first entry whose key is null or greater than it. With keys 10, 20,
   * null holding a, b, c: 15 gives b, 25 gives c and 5 gives a. Returns null when nothing matches.
   */
  public final BigDecimal lookup(BigDecimal value)
  {
    for (int u = 0; u < entries.size(); u++)
    {
      KeyedDecimal entry = (KeyedDecimal)entries.get(u);
      if (value == null)
      {
        if (entry.key == null) {
          return entry.value;
        }
      }
      else if (entry.key == null || value.compareTo(entry.key) < 0)
      {
        return entry.value;
      }
    }
    return null;
  }
  
  /**
   * Copies this table into other. Other's entries are replaced by new KeyedDecimal objects, so
   * later changes to one list don't affect the other.
   */
  public final void copyTo(LookupTable other)
  {
    other.key = this.key;
    other.name = this.name;
    other.entries.clear();
    for (int y = 0; y < entries.size(); y++)
    {
      KeyedDecimal entry = (KeyedDecimal)entries.get(y);
      other.addEntry(new KeyedDecimal(entry.key, entry.value));
    }
  }
  
  /**
   * other must not be null. Entries are compared pairwise by position, so the same entries in a
   * different order are not equal.
   */
  public final boolean contentEquals(LookupTable other)
  {
    if (other == this) {
      return true;
    }
    if (Utilities.equals(key, other.key) && Utilities.equals(name, other.name))
    {
      java.util.List e = other.entries;
      boolean same;
      if (entries == e)
      {
        same = true;
      }
      else if (entries == null || e == null)
      {
        same = false;
      }
      else
      {
        int j = entries.size();
        if (e.size() != j)
        {
          same = false;
        }
        else
        {
          same = true;
          for (int k = 0; k < j; k++)
          {
            KeyedDecimal c = (KeyedDecimal)entries.get(k);
            KeyedDecimal d = (KeyedDecimal)e.get(k);
            if (c == null)
            {
              if (d == null) {
                continue;
              }
            }
            else if ((c == d) || (Utilities.equals(c.key, d.key) && Utilities.equals(c.value, d.value)))
            {
              continue;
            }
            same = false;
            break;
          }
        }
      }
      if (same) {
        return true;
      }
    }
    return false;
  }
}
