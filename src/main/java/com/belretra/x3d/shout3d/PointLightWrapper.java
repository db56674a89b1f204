package com.belretra.x3d.shout3d;

import com.belretra.x3d.SpotLight2;

import esign.Matrix4;
import esign.ShadowPolygon;
import esign.Vector3;

/**
 * A light kept in Java fields with no scene node behind it. The shadow methods pass this light to
 * ShadowPolygon.
 */
public final class PointLightWrapper extends AbstractLight implements SpotLight2
{
  /**
   * Defaults: location at the origin, radius 100, target and axis +Z, a zero direction, and cutoff
   * 100.
   */
  private Vector3 location = new Vector3();
  private float radius = 100;
  private Vector3 target = new Vector3(0, 0, 1);
  private Vector3 direction = new Vector3();
  private Vector3 axis = new Vector3(0, 0, 1);
  private float cutOffAngle = 100;

  // ------------------------------------------------------------------------

  PointLightWrapper()
  {
    super();
  }

  @Override
  public final Vector3 getLocation()
  {
    // Setters keep the caller's reference and getters return it, so the light and the caller share
    // one object.
    return location;
  }

  @Override
  public final float getRadius()
  {
    return radius;
  }

  @Override
  public final Vector3 getTarget()
  {
    return target;
  }

  @Override
  public final void setLocation(Vector3 location)
  {
    this.location = location;
  }

  @Override
  public final void setRadius(float radius)
  {
    this.radius = radius;
  }

  @Override
  public final void setTarget(Vector3 target)
  {
    this.target = target;
  }

  @Override
  public final void setDirection(Vector3 direction)
  {
    this.direction = direction;
  }

  @Override
  public final Vector3 getDirection()
  {
    return direction;
  }

  @Override
  public final void setCutOffAngle(float cutOffAngle)
  {
    this.cutOffAngle = cutOffAngle;
  }

  @Override
  public final float getCutOffAngle()
  {
    return cutOffAngle;
  }

  @Override
  public final void setAxis(Vector3 axis)
  {
    this.axis = axis;
  }

  @Override
  public final Vector3 getAxis()
  {
    return axis;
  }

  @Override
  public final void setAttenuation(Matrix4 forward, float cutoff)
  {
    ShadowPolygon.transformPoint(forward, this, cutoff);
  }

  @Override
  public final int[][] getShadowMatrix(ShadowPolygon shadow, ShadowPolygon surface)
  {
    // A null surface gives a null matrix instead of an exception. setShadowSamples skips a null
    // surface the same way.
    if (surface == null) return null;
    return surface.projectPoint(shadow, this);
  }

  @Override
  public final void setShadowSamples(ShadowPolygon surface, int samples)
  {
    if (surface != null) {
      surface.accumulatePoint(this, samples);
    }
  }
}
