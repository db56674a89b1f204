/*
 * Event carrying the selection that changed, with a model binding as its source; the constructor
 * rejects a null target through Preconditions.requireNonNull.
 */
package esign;

import java.util.EventObject;

public final class ComponentChangeEvent extends EventObject {

    private Selection item;

    public ComponentChangeEvent(ModelBinding source, Selection target) {
        super(source);
        Preconditions.requireNonNull(target);
        this.item = target;
    }

    public final Selection getItem() {
        return this.item;
    }
}
