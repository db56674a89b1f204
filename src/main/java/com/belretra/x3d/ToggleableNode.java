package com.belretra.x3d;

/**
 * The toggled state can only be set through this interface; no getter is declared.
 */
public interface ToggleableNode extends NodeMarker {
	public abstract void setToggled(boolean toggled);
}
