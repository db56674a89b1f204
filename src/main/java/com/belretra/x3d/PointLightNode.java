package com.belretra.x3d;

import esign.Vector32;

/**
 * Unlike DirectionalLightNode, both location and direction have setters here.
 */
public interface PointLightNode extends Light {
   void setLocation(Vector32 var1);

   Vector32 getLocation();

   void setRadius(float var1);

   float getRadius();

   void setAttenuationFactors(Vector32 var1);

   Vector32 getAttenuationFactors();

   void setDirection(Vector32 var1);

   Vector32 getDirection();

   void setCutOffAngle(float var1);

   float getCutOffAngle();

   void setAxis(Vector32 var1);

   Vector32 getAxis();
}
