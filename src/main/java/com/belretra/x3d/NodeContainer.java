package com.belretra.x3d;

/**
 * Holds one MaterialNode and one texture: setTexture replaces the texture, removeTexture takes the
 * given one off.
 */
public interface NodeContainer extends NamedNode {
	public abstract void setMaterial(MaterialNode material);

	public abstract MaterialNode getMaterial();

	public abstract void setTexture(ImageNode doc);

	public abstract void removeTexture(ImageNode doc);

	public abstract ImageNode getTexture();
}
