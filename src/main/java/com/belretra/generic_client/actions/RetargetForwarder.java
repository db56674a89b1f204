/*
 * Acts as a PropertyChangeListener that hands each event it receives to the onPropertyChange
 * method of the RetargetAction given at construction.
 */
package com.belretra.generic_client.actions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Listens to changes on a target.
 *
 */
final class RetargetForwarder implements PropertyChangeListener {
    private RetargetAction target;

    RetargetForwarder(RetargetAction target) {
        this.target = target;
    }

    public final void propertyChange(PropertyChangeEvent propertychangeevent) {
        target.onPropertyChange(propertychangeevent);
    }

}
