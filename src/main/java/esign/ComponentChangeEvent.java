package esign;

import java.util.EventObject;

public final class ComponentChangeEvent extends EventObject {

    private Argument item;

    public ComponentChangeEvent(ModelBinding source, Argument target) {
        super(source);
        Assertions.requireNonNull(target);
        this.item = target;
    }

    public final Argument getItem() {
        return this.item;
    }
}
