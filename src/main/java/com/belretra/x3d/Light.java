package com.belretra.x3d;

import esign.Matrix4;
import esign.ShadowPolygon;

import java.awt.Color;

/**
 * Shadow methods take ShadowPolygon values; attenuation takes a Matrix4 and a float.
 */
public interface Light extends NodeMarker {
   boolean isOn();

   Color getColor();

   float getIntensity();

   void setAmbientIntensity(float var1);

   float getAmbientIntensity();

   void setIntensity(float var1);

   void setAttenuation(Matrix4 var1, float var2);

   int[][] getShadowMatrix(ShadowPolygon var1, ShadowPolygon var2);

   void setShadowSamples(ShadowPolygon var1, int var2);
}
