/*
 * Keeps the room view's angle snapping in step with the shared angle-snap toggle action. The
 * constructor clears the toggle and registers for its changes, and each change of its selected
 * state is passed on to the view.
 */
package com.belretra.parkettstudio;

import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.actions.RadioButtonActions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class AngleSnapListener implements PropertyChangeListener {
    private ParkettstudioClient client;

    public AngleSnapListener(ParkettstudioClient client) {
        this.client = client;
        BaseBooleanStateAction a = (BaseBooleanStateAction) SingletonAction.getInstance(RadioButtonActions.AngleSnapAction.class);
        a.setSelected(false);
        a.addPropertyChangeListener(this);
    }

    @Override
    public final void propertyChange(PropertyChangeEvent e) {
        String propertyName = e.getPropertyName();
        // Only the selected-state property carries the toggle value, so other property changes of
        // the action are ignored.
        if (!propertyName.equals("SwingSelectedKey")) return;
        Boolean angleSnap = (Boolean) e.getNewValue();
        client.roomView.setAngleSnap(angleSnap);
    }
}
