/*
 * A point light whose location, radius and attenuation live in fields. It also holds transformed
 * and scaled copies of those values, which shadow code sets through separate setters.
 * transformForShadows hands this light to ShadowPolygon.transformPoint with the forward matrix and
 * scale, and the outline and light-map methods pass it to the surface polygon. The getters return
 * the stored Vector32 objects themselves, so a caller that changes one changes the light.
 */
package com.belretra.x3d.shout3d;

import com.belretra.x3d.PointLightNode;

import esign.Matrix4;
import esign.ShadowPolygon;
import esign.Vector32;

public final class PointLightWrapper extends AbstractLight implements PointLightNode
{
  /**
   * Defaults: location at the origin, radius 100, attenuation and scaled attenuation +Z, a zero
   * transformed location, and scaled radius 100.
   */
  private Vector32 location = new Vector32();
  private float radius = 100;
  private Vector32 attenuation = new Vector32(0, 0, 1);
  /**
   * The transformed and scaled values are stored apart from location, radius and attenuation, so
   * setting one group never changes the other.
   */
  private Vector32 transformedLocation = new Vector32();
  private Vector32 scaledAttenuation = new Vector32(0, 0, 1);
  private float scaledRadius = 100;

  // ------------------------------------------------------------------------

  PointLightWrapper()
  {
    // Takes no scene node, unlike the wrappers here that are built around one.
    super();
  }

  @Override
  public final Vector32 getLocation()
  {
    return location;
  }

  @Override
  public final float getRadius()
  {
    return radius;
  }

  @Override
  public final Vector32 getAttenuationFactors()
  {
    return attenuation;
  }

  @Override
  public final void setLocation(Vector32 location)
  {
    // Stores the caller's vector, not a copy, so later changes to that vector move the light.
    this.location = location;
  }

  @Override
  public final void setRadius(float radius)
  {
    this.radius = radius;
  }

  @Override
  public final void setAttenuationFactors(Vector32 attenuation)
  {
    // The reference is kept in the same way, so the caller and the light share one vector.
    this.attenuation = attenuation;
  }

  @Override
  public final void setTransformedLocation(Vector32 transformedLocation)
  {
    this.transformedLocation = transformedLocation;
  }

  @Override
  public final Vector32 getTransformedLocation()
  {
    return transformedLocation;
  }

  @Override
  public final void setScaledRadius(float scaledRadius)
  {
    this.scaledRadius = scaledRadius;
  }

  @Override
  public final float getScaledRadius()
  {
    return scaledRadius;
  }

  @Override
  public final void setScaledAttenuation(Vector32 scaledAttenuation)
  {
    this.scaledAttenuation = scaledAttenuation;
  }

  @Override
  public final Vector32 getScaledAttenuation()
  {
    return scaledAttenuation;
  }

  @Override
  public final void transformForShadows(Matrix4 forward, float scale)
  {
    ShadowPolygon.transformPoint(forward, this, scale);
  }

  @Override
  public final int[][] projectShadowOutline(ShadowPolygon shadow, ShadowPolygon surface)
  {
    // A null surface gives a null outline instead of an exception. accumulateLightMap skips a null
    // surface the same way.
    if (surface == null) return null;
    return surface.projectPoint(shadow, this);
  }

  @Override
  public final void accumulateLightMap(ShadowPolygon surface, int lightIndex)
  {
    if (surface != null) {
      surface.accumulatePoint(this, lightIndex);
    }
  }
}
