/*
 * Process-wide registry reached through a settable static instance; it scans its handler list for
 * the first handler that reports itself dismissible.
 */
package esign;

import com.belretra.parquet.pattern.InstallableItem;

import java.util.ArrayList;
import java.util.List;

public final class ProcessorRegistry {
    /**
     * Stays null until setInstance is called, because getInstance creates nothing.
     */
    private static ProcessorRegistry instance;
    private List handlers = new ArrayList();

    public static ProcessorRegistry getInstance() {
        return instance;
    }

    public static void setInstance(ProcessorRegistry instance) {
        ProcessorRegistry.instance = instance;
    }

    /**
     * Returns the first handler in list order whose isDismissible is true, or null when none is or
     * the list is empty.
     */
    public final Dismissible findActiveDb(InstallableItem matchItem) {
        for (int i = 0; i < this.handlers.size(); i++) {
            Dismissible handler = (Dismissible) this.handlers.get(i);
            if (handler.isDismissible()) {
                return handler;
            }
        }
        return null;
    }
}
