package com.belretra.x3d;

/**
 * A scene node holding a coordinate node and an index array, both replaceable.
 */
public interface SceneProperty extends SceneNode
{

	public FloatArrayProperty getCoordinate();
	public int[] getIndices();
	public void setCoordinate(FloatArrayProperty coordinate);
	public void setIndices(int[] indices);
}
