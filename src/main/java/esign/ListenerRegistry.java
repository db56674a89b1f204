/*
 * Wraps a private hash map created at construction and exposes its values through values(), a view
 * backed by that map.
 */
package esign;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.event.EventListenerList;

final class ListenerRegistry {
   private Map entries;

   ListenerRegistry(TypedRegistry registry, Class type) {
      this.entries = new HashMap();
      new EventListenerList();
   }

   final Collection values() {
      return this.entries.values();
   }
}
