package com.belretra.x3d;

/**
 * Holds one MaterialNode viewpoint and textures. Textures are added and removed individually, but
 * getTexture returns a single node.
 */
public interface NodeContainer extends NamedNode {
	public abstract void setViewpoint(MaterialNode viewpoint);

	public abstract MaterialNode getViewpoint();

	public abstract void addTexture(ImageNode doc);

	public abstract void removeTexture(ImageNode doc);

	public abstract ImageNode getTexture();
}
