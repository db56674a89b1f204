package com.belretra.x3d;

/**
 * Named node whose value is a float array; it has the same methods as CoordinateNode.
 */
public abstract interface FloatArrayNode
  extends NamedNode
{
  public abstract void setValues(float[] values);

  public abstract float[] getValues();
}
