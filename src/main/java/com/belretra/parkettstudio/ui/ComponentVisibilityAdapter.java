package com.belretra.parkettstudio.ui;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import org.flexdock.docking.activation.ActiveDockableTracker;

/**
 * ComponentListener that restores the saved DockingLayout state when the
 * component is shown and resets it when the component is hidden.
 */
final class ComponentVisibilityAdapter extends ComponentAdapter {
    ComponentVisibilityAdapter (DockingLayout owner) {
        super();
        this.owner = owner;
    }
    public final void componentShown (ComponentEvent e) {
        // The tracker listener is created and registered only on the first show, then kept.
        if (owner.trackerListener == null) {
            owner.trackerListener = new DockableTrackerListener(owner);
            ActiveDockableTracker.getCurrentTracker().addPropertyChangeListener(owner.trackerListener);
        }
        // Hiding always sets state 0, so a saved 0 means the component was never hidden and state
        // 1 is used. Otherwise the state from before hiding is restored.
        owner.setMode((savedState != 0) ? savedState : 1);
    }
    public final void componentHidden (ComponentEvent e) {
        // The current state must be saved before it is reset to 0.
        savedState = owner.mode;
        owner.setMode(0);
    }
    private int savedState = 0;
    private DockingLayout owner;
}
