package com.belretra.x3d;

/**
 * The X3D Coordinate node: its points as one float array. It has the same methods as
 * TextureCoordinateNode.
 */
public abstract interface CoordinateNode
  extends NamedNode
{
  public abstract void setValues(float[] values);

  public abstract float[] getValues();
}
