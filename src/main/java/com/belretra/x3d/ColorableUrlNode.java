package com.belretra.x3d;

import java.awt.Color;

/**
 * Toggleable node that also carries a URL and a settable color.
 */
public interface ColorableUrlNode extends ToggleableNode {
	public abstract String getUrl();

	public abstract Color getColor();

	public abstract void setColor(Color color);
}
