package com.belretra.eroom.representation;

import com.belretra.eroom.EroomConstants;
import com.belretra.eroom.RoomObject;

/**
 * Representation base class.
 * A representation is the actual graphical representation of an applicational
 * object connected to it. It may respond in some way to an modification of
 * the connected object.
 */
public abstract class Representation implements EroomConstants {
	RoomObject roomObject;
	/**
	 * All 16 low bits set, so both the other-controls bit (1) and the geometry bit (2) start
	 * enabled.
	 */
	private int enabledFlags = 65535;

	/**
	 * Constructor.
	 * @param roomObject the object connected to this representation.
	 */
	public Representation(RoomObject roomObject) {
		this.roomObject = roomObject;
	}

	/**
	 * Returns the object associated with this representation.
	 * @return a RoomObject.
	 */
	public RoomObject getRoomObject() {
		return roomObject;
	}

	/**
	 * Returns true while the representation is live and commands has to be
	 * delivered to it.
	 */
	public abstract boolean isLive();

	/**
	 * Updates the representation.
	 */
	public abstract void update();

	/**
	 * Highlights the representation.
	 * @param highlight the new state.
	 */
	public abstract void setHighlighted(boolean highlight);

	/**
	 * Makes the representation visible and editable.
	 * @param visible the new state.
	 */
	public abstract void setVisible(boolean visible);

	/**
	 * Makes the representation selected or unselected.
	 * @param selected the new state.
	 */
	public abstract void setSelected(boolean selected);

	/**
	 * Returns the visual representation bitflags.
	 * @return an int with the set bits.
	 */
	public int getEnabled() { return enabledFlags; }

	/**
	 * Sets the visual representation bitflags.
	 * @param flags an int with the set bits.
	 */
	public void setEnabled(int flags) { enabledFlags = flags; }

	/**
	 * Returns true for this representation also displays other controll parts
	 * than the geoemtry.
	 */
	public boolean isOtherControllsEnabled() {
		// Bit 1 gates controls other than geometry.
		return ((enabledFlags&1) != 0);
	}

	/**
	 * Returns true if this representation displays geometry controll parts.
	 */
	public boolean isGeometryControllsEnabled() {
		// Bit 2 gates geometry handles, as checked in setEditing() of the subclasses.
		return ((enabledFlags&2) != 0);
	}

	/**
	 * Notifies that this representation was selected (or unselected).
	 */
	public void processSelection(boolean selected, boolean multiple) {
		// Deselecting passes null but still forwards the multiple flag to the room.
		if(selected)
		roomObject.getRoom().setSelectedObjects(roomObject, multiple);
		else
		roomObject.getRoom().setSelectedObjects(null, multiple);
	}
}
