/*
 * Keeps a light's on flag, color, intensity and ambient intensity in plain Java fields. Each
 * getter and setter here reads or writes only those fields, never the node passed to the
 * constructor.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.Light;

import esign.Matrix4;
import esign.ShadowPolygon;

import java.awt.Color;

import shout3d.core.Node;

/**
 * A light held in Java fields. Defaults are white, intensity 1 and on. Here the shadow hooks do
 * nothing and projectShadowOutline returns null; subclasses override them.
 */
public class AbstractLight extends X3DNodeWrapper implements Light
{
  /**
   * Private, and both of its accessors are final, so subclasses can change it only through
   * setAmbientIntensity; the other three fields are protected and subclasses may write them
   * directly.
   */
  private float ambientIntensity = .2f;
  /**
   * There is no setter for color or on in this class, so only subclass code changes them.
   */
  protected Color color = new Color(255, 255, 255);
  protected float intensity = 1;
  protected boolean on = true;

  // ------------------------------------------------------------------------

  AbstractLight()
  {
    super();
  }

  AbstractLight(Node node)
  {
    super(node);
  }

  @Override
  public boolean isOn()
  {
    return on;
  }

  @Override
  public Color getColor()
  {
    return color;
  }

  @Override
  public float getIntensity()
  {
    return intensity;
  }

  @Override
  public final float getAmbientIntensity()
  {
    return ambientIntensity;
  }

  @Override
  public void setIntensity(float intensity)
  {
    this.intensity = intensity;
  }

  @Override
  public final void setAmbientIntensity(float ambientIntensity)
  {
    this.ambientIntensity = ambientIntensity;
  }

  @Override
  public void transformForShadows(Matrix4 forward, float scale) { }

  @Override
  public int[][] projectShadowOutline(ShadowPolygon shadow, ShadowPolygon surface)
  {
    return null;
  }

  @Override
  public void accumulateLightMap(ShadowPolygon surface, int lightIndex) { }
}
