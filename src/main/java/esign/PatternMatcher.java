package esign;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Meta-item that represents multiple pattern items matching a given set
 * of criteria.
 */
public final class PatternMatcher {
   /** criteria set */
   private HashMap properties = new HashMap();

   /** this key determines the layer names that are to be matched */
   private String patternKey;

   /** the matching method to use */
   private int matchMode;

   /**
    * Adds a name/value pair to the criteria set that individually
    * matches collection items.
    */
   public final void setProperty(String name, String value) {
      properties.put(name, value);
   }

   /**
    * Sets the key and the matching method (0 equals, 1 starts with,
    * 2 ends with, 3 contains).
    */
   public final void setPattern(String key, int compare) {
      patternKey = key;
      matchMode = compare;
   }

   /**
    * Returns <tt>true</tt> if the given item matches the criteria set,
    * <tt>false</tt> otherwise.
    * Properties must contain the same value as the created criteria set
    * to match.
    * Both of the set's name and value strings are case-sensitive.
    *
    * @param layerName name matched against the pattern key
    */
   public final boolean matches(
         String layerName, PriceItem item) {
      // A null key skips the name test; a non-null key requires a non-null layerName.
      if (patternKey != null) {
         boolean press = false;
         switch (matchMode) {
            case 0:
               press = (layerName.equals(patternKey));
               break;
            case 1:
               press = (layerName.startsWith(patternKey));
               break;
            case 2:
               press = (layerName.endsWith(patternKey));
               break;
            // An unknown match mode leaves press false, so no item ever matches.
            case 3:
               press = (layerName.contains(patternKey));
               break;
         }
         if (!press)
            return false;
      }
      // Every criterion must equal the item's property; a missing property never matches, and
      // empty criteria match every item.
      boolean match = true;
      Iterator itr = properties.entrySet().iterator();
      while (match && itr.hasNext()) {
         Map.Entry entry = (Map.Entry) itr.next();
         String value = (String) entry.getValue();
         if (!value.equals(item.getProperty(
               (String)entry.getKey())))
            match = false;
      }
      return match;
   }

   /** Overrides Object.toString(). */
   @Override
   public final String toString() {
      StringBuffer buf = new StringBuffer("|  |- ");
      buf.append(getClass().getSimpleName());
      buf.append("\n|     > patternKey: ");
      buf.append(this.patternKey);
      buf.append("\n|     > articleNumber: ");
      // Always appends "null".
      buf.append((String) null);
      Iterator itr = properties.entrySet().iterator();
      while (itr.hasNext()) {
         Map.Entry entry = (Map.Entry) itr.next();
         buf.append("\n|     > ");
         buf.append((String)entry.getKey());
         buf.append(": ");
         buf.append((String)entry.getValue());
      }
      return buf.toString();
   }
}
