package esign;

import java.util.Collections;
import java.util.List;

/**
 * Forwards listener registration to a delegate.
 */
final class DelegatingRouter implements ConnectionRouter {
    /**
     * Package-visible and assigned by no code in this class; it must be set before any
     * registration call.
     */
    ConnectionRouter delegate;

    @Override
    public final void addModelListener (ElementHandler listener) {
        List s = Collections.emptyList();

        for (int i = 0; i < s.size(); i++) {
            s.get (i);
        } // end for

        delegate.addModelListener (listener);
    } // end void addModelListener

    @Override
    public final void removeModelListener (ElementHandler listener) {
        List s = Collections.emptyList();

        for (int i = 0; i < s.size(); i++) {
            s.get (i);
        } // end for

        delegate.removeModelListener (listener);
    } // end void removeModelListener
} // end DelegatingRouter
