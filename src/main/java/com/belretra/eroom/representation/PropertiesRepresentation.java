package com.belretra.eroom.representation;

import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;

/**
 * The properties representation.
 */
public class PropertiesRepresentation extends Representation {
	private PropertiesPanel panel;

	public PropertiesRepresentation(PropertiesPanel panel) {
		// Starts with no room object; setTarget() supplies it later.
		super(null);
		this.panel = panel;
	}
	
	/**
	 * Always live, so commands are always delivered and forwarded to the panel.
	 */
	public boolean isLive() {
		return true;
	}
	
	public void update() {
		panel.update();
	}

	public void setHighlighted(boolean highlited) {
		// do nothing for this type of representation
	}

	public void setVisible(boolean visible) {
		// do nothing for this type of representation
	}

	public void setSelected(boolean selected) {
		// do nothing for this type of representation
	}

	public void setTarget(RoomObject target) {
		this.roomObject = target;
	}
}
