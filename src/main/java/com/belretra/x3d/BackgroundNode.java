package com.belretra.x3d;

import java.awt.Color;

/**
 * The X3D Background: a bindable node with a back URL and a settable sky color.
 */
public interface BackgroundNode extends ToggleableNode {
	public abstract String getUrl();

	public abstract Color getColor();

	public abstract void setColor(Color color);
}
