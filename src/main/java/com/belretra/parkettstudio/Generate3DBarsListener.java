package com.belretra.parkettstudio;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RepresentationFactory;
import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.actions.RadioButtonActions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

/**
 * This listener listens to "Generate3DBarsAction" and re-generates floor
 * regions according to the new setting.
 */
/*default*/ final class Generate3DBarsListener implements PropertyChangeListener {
    private ParkettstudioClient client;

    /**
     * Creates a new listener for the "Generate3DBarsAction".
     *
     * @param client the client instance
     */
    public Generate3DBarsListener(ParkettstudioClient client) {
        // Registration happens in the constructor. Every instance adds another listener to the
        // singleton action, so two instances would regenerate the regions twice.
        this.client = client;
        // register ourselves as change listener
        BaseBooleanStateAction action =
                (BaseBooleanStateAction) SingletonAction.getInstance(RadioButtonActions.Generate3DBarsAction.class);
        action.addPropertyChangeListener(this);
    }

    /*
     * (non-Javadoc)
     *
     * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
     */
    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        // Only selection changes matter; "SwingSelectedKey" is the value of Action.SELECTED_KEY.
        if (!e.getPropertyName().equals("SwingSelectedKey"))
            return;

        // The new value must be a non-null Boolean, or the cast or unboxing throws.
        boolean newValue = ((Boolean) e.getNewValue()).booleanValue();
        RepresentationFactory factory = RepresentationFactory.getInstance();
        // The factory flag is set before the loop, so every manageRepresentations call below uses
        // the new setting.
        factory.setCreateFloorRegion3D(newValue);
        // now trigger representation update for each floor region
        Iterator it = this.client.roomView.getObjects().iterator();
        while (it.hasNext()) {
            Object o = it.next();
            // Only floor regions are regenerated; other scene objects are left unchanged.
            if (o instanceof FloorRegion) {
                factory.manageRepresentations((FloorRegion) o);
            }
        }
    }

}
