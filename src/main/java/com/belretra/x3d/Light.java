package com.belretra.x3d;

import esign.Matrix4;
import esign.ShadowPolygon;

import java.awt.Color;

/**
 * Shadow methods take ShadowPolygon values; transformForShadows takes the shadow rasterizer's
 * transform and pixel scale.
 */
public interface Light extends NodeMarker {
   boolean isOn();

   Color getColor();

   float getIntensity();

   void setAmbientIntensity(float ambientIntensity);

   float getAmbientIntensity();

   void setIntensity(float intensity);

   void transformForShadows(Matrix4 transform, float scale);

   int[][] projectShadowOutline(ShadowPolygon caster, ShadowPolygon rasterizer);

   void accumulateLightMap(ShadowPolygon rasterizer, int lightIndex);
}
