package esign;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Registry of handlers keyed by id, tracking the elements bound to each.
 */
public final class ObjectRegistry {
    private static ObjectRegistry INSTANCE = new ObjectRegistry();

    /**
     * <code>{@link String}->{@link NodeEntry}</code> (id -> registry entry)
     */
    private Map registries = new HashMap();

    public static ObjectRegistry getInstance() {
        return INSTANCE;
    }

    private ObjectRegistry() {
    }

    /**
     * Defines the given id as a valid registry. If the registry doesn't exist yet, it is
     * created with the specified id. If it already exists, this is a no-op.
     *
     * @param id      the registry id
     * @param handler the handler of the registry
     */
    public final void register(String id, TabLayout handler) {
        NodeEntry registry = (NodeEntry) registries.get(id);

        // The first registration wins; a later handler for the same id is ignored.
        if (registry == null) {
            registry = new NodeEntry(this);
            registry.handler = handler;
            registry.children = new ArrayList(5);

            registries.put(id, registry);
        } else {
            // its safe to re-register elements; we just ignore this registration
        }
    }

    /**
     * Binds the element to the registry named by its label.
     *
     * @param elt the element to bind
     * @return the handler of the registry
     * @throws IllegalArgumentException if no registry with that id is defined
     */
    public final TabLayout bind(LabelProvider elt) {
        String id = elt.getLabel();

        NodeEntry registry = (NodeEntry) registries.get(id);

        // Binding requires a prior register call for the element's label.
        if (registry == null) {
            registry = new NodeEntry(this);
            throw new IllegalArgumentException("you need to define the registry with id " + id + " before it can be used");
        }
        // Duplicates are kept, so binding the same element twice needs two unbinds.
        registry.children.add(elt);  // list will grow as large as needed...
        return registry.handler;
    }

    /**
     * Unbinds the given element. The registry is removed once no elements remain bound to it.
     *
     * @param elt the element that wants to unbind
     */
    public final void unbind(LabelProvider elt) {
        String id = elt.getLabel();
        // The id must be registered and the label unchanged since bind. Once the last element
        // leaves, the registry and its handler are dropped and must be registered again.
        NodeEntry registry = (NodeEntry) registries.get(id);

        registry.children.remove(elt);
        if (registry.children.isEmpty()) {
            registries.remove(id);
        }
    }
}
