/*
 * Node with an image URL that can be read or set, and an image that can be supplied directly.
 */
package com.belretra.x3d;

import java.awt.Image;

public interface ImageNode extends NamedNode {
	public abstract String getUrl();

	public abstract void setUrl(String url);

	public abstract void setImage(Image image);
}
