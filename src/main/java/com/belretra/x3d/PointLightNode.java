package com.belretra.x3d;

import esign.Vector32;

/**
 * Location, radius and attenuation factors, and the same in pixel units as transformForShadows
 * stores them for the shadow pass (transformed location, scaled radius, scaled attenuation).
 */
public interface PointLightNode extends Light {
   void setLocation(Vector32 location);

   Vector32 getLocation();

   void setRadius(float radius);

   float getRadius();

   void setAttenuationFactors(Vector32 attenuation);

   Vector32 getAttenuationFactors();

   void setTransformedLocation(Vector32 location);

   Vector32 getTransformedLocation();

   void setScaledRadius(float radius);

   float getScaledRadius();

   void setScaledAttenuation(Vector32 attenuation);

   Vector32 getScaledAttenuation();
}
