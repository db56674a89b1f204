package esign;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

/**
 * Used for forwarding focus events to the DrawingPanel class.
 *
 */
final class FocusForwarder implements FocusListener {

    /** The DrawingPanel for which this FocusForwarder should act. */
    private DrawingPanel owner;

    /**
     * Initializes the forwarder for the given DrawingPanel.
     */
    FocusForwarder(DrawingPanel owner) {
        this.owner = owner;
    }

    /**
     * when a component has gained keyboard focus
     */
    @Override
    public final void focusGained(FocusEvent e) {
        // Every focus change goes straight to the owner. The event itself is not inspected.
        this.owner.onActivate();
    }

    /**
     * when a component has lost keyboard focus
     */
    @Override
    public final void focusLost(FocusEvent e) {
        this.owner.onDeactivate();
    }
}
