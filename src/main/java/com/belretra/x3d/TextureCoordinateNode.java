package com.belretra.x3d;

/**
 * The X3D TextureCoordinate node: its points as one float array. It has the same methods as
 * CoordinateNode.
 */
public abstract interface TextureCoordinateNode
  extends NamedNode
{
  public abstract void setValues(float[] values);

  public abstract float[] getValues();
}
