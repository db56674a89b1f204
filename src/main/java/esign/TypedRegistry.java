package esign;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Keeps one ListenerRegistry per class key and creates it on first lookup. Iterators are handed
 * out over its values, with lookups synchronized on this instance.
 */
public final class TypedRegistry {

    /**
     * Maps each entry type to its registry.
     */
    private Map entries = new HashMap();
     
	public final synchronized Iterator iteratorOf(Class entryType) {
        Class template = entryType;
		ListenerRegistry listeners = (ListenerRegistry) this.entries.get(template);
		// A key seen for the first time gets a new registry that is stored, so later calls for the
		// same class iterate the same registry.
		if (listeners == null) {
            listeners = new ListenerRegistry(this, template);
			this.entries.put(template, listeners);
		}
		return listeners.values().iterator();
	}	
}
