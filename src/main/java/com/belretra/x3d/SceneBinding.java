package com.belretra.x3d;

/**
 * Pairs a SceneNode state with a NodeContainer content, each with its own getter and setter.
 */
public abstract interface SceneBinding
  extends NodeMarker
{
  public abstract void setState(SceneNode state);

  public abstract SceneNode getState();

  public abstract void setContent(NodeContainer content);

  public abstract NodeContainer getContent();
}
