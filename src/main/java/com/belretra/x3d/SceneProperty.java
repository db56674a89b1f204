package com.belretra.x3d;

/**
 * A scene node holding a coordinate node and an index array, both replaceable.
 */
public interface SceneProperty extends SceneNode
{

	public CoordinateNode getCoordinate();
	public int[] getIndices();
	public void setCoordinate(CoordinateNode coordinate);
	public void setIndices(int[] indices);
}
