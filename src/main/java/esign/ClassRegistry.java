/*
 * Creates its own TypedRegistry and exposes that registry's per-type iterator through iteratorFor.
 */
package esign;

import java.util.Iterator;

public final class ClassRegistry {
    private TypedRegistry registry;

    public ClassRegistry() {
        registry = new TypedRegistry();
    }

    public final Iterator iteratorFor(Class i) {
        return registry.iteratorOf(i);
    }
}
