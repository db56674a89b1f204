package com.belretra.x3d;

/**
 * Pairs a SceneNode geometry with a NodeContainer appearance, each with its own getter and setter.
 */
public abstract interface SceneBinding
  extends NodeMarker
{
  public abstract void setGeometry(SceneNode geometry);

  public abstract SceneNode getGeometry();

  public abstract void setAppearance(NodeContainer appearance);

  public abstract NodeContainer getAppearance();
}
