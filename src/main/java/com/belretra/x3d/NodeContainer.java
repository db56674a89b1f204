package com.belretra.x3d;

/**
 * Holds one MaterialNode and textures. Textures are added and removed individually, but
 * getTexture returns a single node.
 */
public interface NodeContainer extends NamedNode {
	public abstract void setMaterial(MaterialNode material);

	public abstract MaterialNode getMaterial();

	public abstract void addTexture(ImageNode doc);

	public abstract void removeTexture(ImageNode doc);

	public abstract ImageNode getTexture();
}
