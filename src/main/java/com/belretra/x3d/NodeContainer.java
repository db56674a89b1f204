package com.belretra.x3d;

/**
 * Holds one Material2 viewpoint and textures. Textures are added and removed individually, but
 * getTexture returns a single node.
 */
public interface NodeContainer extends NamedNode {
	public abstract void setViewpoint(Material2 viewpoint);

	public abstract Material2 getViewpoint();

	public abstract void addTexture(ImageNode doc);

	public abstract void removeTexture(ImageNode doc);

	public abstract ImageNode getTexture();
}
