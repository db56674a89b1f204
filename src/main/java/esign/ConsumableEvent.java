/*
 * Event with a consumed flag that starts false; the range argument is not stored.
 */
package esign;

import java.util.EventObject;

public abstract class ConsumableEvent extends EventObject {
    private boolean consumed;

    public ConsumableEvent(ViewComponent source, int inRange) {
        super(source);
        consumed=false;
    }
}
