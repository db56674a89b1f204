package com.belretra.x3d;

/**
 * Named node whose value is a float array; it has the same methods as FloatArrayNode.
 */
public abstract interface CoordinateNode
  extends NamedNode
{
  public abstract void setValues(float[] values);

  public abstract float[] getValues();
}
