/*
 * Keeps every dimensioning line's 2D representation in step with the selected state of the shared
 * dimensioning-line toggle action. The constructor fetches the singleton action and registers this
 * listener on it, so each change of SELECTED_KEY reaches propertyChange; all other property events
 * are ignored. On a change the new Boolean is read, a selected dimensioning line is deselected if
 * lines are being hidden, and then all DimensioningLine2D representations in the room view get
 * that visibility.
 */
package com.belretra.parkettstudio;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.representation.DimensioningLine2D;
import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.actions.RadioButtonActions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Enumeration;

import javax.swing.Action;

/**
 * A listener that controls the visibility of the dimensioning lines.
 */
final class DimensioningLineListener implements PropertyChangeListener {
	
	/**
	 * The shared singleton action; this listener is registered on it in the constructor.
	 */
	BaseBooleanStateAction dimensioningAction;
	private ParkettstudioClient client;
	
	public DimensioningLineListener(ParkettstudioClient client) {
		this.client = client;
		this.dimensioningAction = (BaseBooleanStateAction) SingletonAction.getInstance(RadioButtonActions.DimensioningLineAction.class);
		this.dimensioningAction.addPropertyChangeListener(this);
	}
	
	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		// we're only interested in the actions' selected state
		if (!e.getPropertyName().equals(Action.SELECTED_KEY)) {
			return;
		}
		
		// For SELECTED_KEY the new value is a Boolean: true shows the lines, false hides them.
		boolean visible = ((Boolean) e.getNewValue()).booleanValue();
		
		// first, we deselect all dimensioning lines if they are now hidden
		if (!visible) {
			// Only the single selected object is checked, and the selection is cleared only when
			// it is a dimensioning line, so a line that is about to be hidden does not stay
			// selected.
			RoomObject sel = client.roomView.getSelectedObject();
			if (sel instanceof DimensioningLine) {
				client.roomView.setSelectedObjects(null, true);
			}
		}
		
		// now set the dimensioning lines' visibility
		for (Object object : client.roomView.getObjects()) {
			if (object instanceof DimensioningLine) {
				DimensioningLine line = (DimensioningLine) object;
				// A line can carry several representations; only the DimensioningLine2D ones
				// change, and any others keep their state.
				for (Enumeration en = line.getRepresentations().elements(); en.hasMoreElements(); ) {
					Object rep = en.nextElement();
					if (rep instanceof DimensioningLine2D) {
						((DimensioningLine2D) rep).setVisibleLine(visible);
					}
				}
			}
		}
	}
}
