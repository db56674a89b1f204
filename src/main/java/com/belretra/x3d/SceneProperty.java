package com.belretra.x3d;

/**
 * A scene node holding a model and an index array, both replaceable.
 */
public interface SceneProperty extends SceneNode
{

	public FloatArrayProperty getModel();
	public int[] getIndices();
	public void setModel(FloatArrayProperty model);
	public void setIndices(int[] indices);
}
