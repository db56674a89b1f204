package esign;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Looks up the items for identifiers and keeps those whose properties match every filter pair.
 */
public final class PropertyFilter
{
  private CatalogManager provider;

  private Comparator comparator;
  
  public PropertyFilter(CatalogManager provider)
  {
    this.provider = provider;
  }
  
  /**
   * Setzt einen optionalen Comparator, der die
   * Ergebnisliste sortiert. Der Vergleich wird auf das
   * PriceItem angewandt, nicht etwa auf die Identifier.
   */
  public final void setComparator(Comparator comp)
  {
    comparator = comp;
  }
  
  /**
   * Filtert die Liste aller Identifier und gibt die Objekte
   * zurück.
   * @param filter Wertepaare, wenn null, werden alle zurückgegeben.
   */
  public final List filter(Collection idents, Map filter)
  {
    // The result holds PriceItems, not identifiers, in the order of idents unless a comparator is
    // set.
    List result = new ArrayList(idents.size());
    ItemContainer provider2 = provider.getDataStore();
    // Keys and values are copied once into parallel arrays so the map is not iterated for every
    // item.
    String[] keys = null;
    Object[] values = null;
    if (filter != null) {
      keys = new String[filter.size()];
      values = new Object[filter.size()];
      int i = 0;
      for (Iterator entries = filter.entrySet().iterator(); entries.hasNext();) {
        Map.Entry entry = (Map.Entry) entries.next();
        keys[i] = (String) entry.getKey();
        values[i] = entry.getValue();
        i++;
      }
    }
    // An empty, non-null filter map lets every item pass.
    for (Iterator entries = idents.iterator(); entries.hasNext();) {
      Identifier ident = (Identifier) entries.next();
      PriceItem item = provider2.findItem(ident);

      boolean add = true;
      if (filter != null) {
        // alle müssen übereinstimmen
        for (int j = keys.length-1; j >= 0; j--) {
          // alle Einträge prüfen
          Object prop = item.getProperty(keys[j]);
          // A missing property never matches, even when the filter value is null.
          boolean equal = (prop != null) &&
            prop.equals(values[j]);
          if (!equal) {
            add = false;
            break;
          }
        }
      }
      if (add)
        result.add(item);
    }
    // Collections.sort is stable, so equal items keep the order of idents.
    if (comparator != null)
      Collections.sort(result, comparator);
    return result;
  }
}
