package com.belretra.parkettstudio;

import com.belretra.eroom.RoomObject;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.generic_client.actions.BaseBooleanStateAction;
import com.belretra.generic_client.actions.SingletonAction;
import com.belretra.parkettstudio.actions.RadioButtonActions;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Action;

/**
 * A listener that controls the visibility of the walls and the way they conceal the floor.
 */
final class WallVisibilityListener implements PropertyChangeListener {
	
	BaseBooleanStateAction showWallsAction;
	
	private BaseBooleanStateAction hideWallsAction;
	private ParkettstudioClient client;
	
	public WallVisibilityListener(ParkettstudioClient client) {
		this.client = client;
		// Both actions are shared singletons. This listener registers on each and tells them apart
		// by the event source.
		this.showWallsAction = (BaseBooleanStateAction) SingletonAction.getInstance(RadioButtonActions.ShowWallsAction.class);
		this.showWallsAction.addPropertyChangeListener(this);
		this.hideWallsAction = (BaseBooleanStateAction) SingletonAction.getInstance(RadioButtonActions.HideWallsConcealingFloorAction.class);
		// Concealing always starts deselected, whatever state the shared action had before.
		this.hideWallsAction.setSelected(false);
		this.hideWallsAction.addPropertyChangeListener(this);
	}
	
	@Override
	public final void propertyChange(PropertyChangeEvent e) {
		// we're only interested in the actions' selected state
		if (!e.getPropertyName().equals(Action.SELECTED_KEY)) {
			return;
		}
		
		// check if one of our observed actions has changed
		if (e.getSource() == showWallsAction) {
			// show or hide walls totally
			setWallsVisible(showWallsAction.isSelected());
			// if hiding completely, disable concealing and the button
			// otherwise, re-activate button and re-apply concealing
			if (!showWallsAction.isSelected()) {
				// Concealing makes no sense with no walls shown. The button is disabled but keeps
				// its selected state, which is re-applied once walls are shown again.
				setFloorConcealed(false);
				hideWallsAction.setEnabled(false);
			} else {
				hideWallsAction.setEnabled(true);
				setFloorConcealed(hideWallsAction.isSelected());
			}
		} else if (e.getSource() == hideWallsAction) {
			// enable or disable concealing effect
			setFloorConcealed(hideWallsAction.isSelected());
			// if disabling concealing, enable walls to view them
			if (!hideWallsAction.isSelected()) {
				// Turning concealment off forces the walls visible. The show-walls action's
				// selected state is not updated here.
				setWallsVisible(true);
			}
		}
	}
	
	/**
	 * Sets the visibility of the walls.
	 * @param visible whether to show the walls
	 */
	private void setWallsVisible(boolean visible) {
		// first, we deselect walls if they are now hidden
		if (!visible) {
			// Deselect before hiding so no hidden wall or wall component stays selected. Only the
			// primary selected object is checked.
			RoomObject sel = client.roomView.getSelectedObject();
			if (sel instanceof Wall || sel instanceof WallComponent) {
				client.roomView.setSelectedObjects(null, true);
			}
		}
		
		// now set the walls' visibility
		for (Object object : client.roomView.getObjects()) {
			// Only Wall objects are toggled; wall components are not changed directly here.
			if (object instanceof Wall) {
				Wall wall = (Wall) object;
				wall.setVisible(visible);
			}
		}
	}
	
	/**
	 * Sets the way walls conceal the floor.
	 * @param concealed concealment of the floor by the walls.
	 */
	private void setFloorConcealed(boolean concealed) {
		client.getCamera().setPlacementNotify(concealed);
	}
}
