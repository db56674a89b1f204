package com.belretra.x3d;

/**
 * Binds or unbinds the node (its X3D bind field); no getter is declared.
 */
public interface ToggleableNode extends NodeMarker {
	public abstract void setBound(boolean bound);
}
