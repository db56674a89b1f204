package com.belretra.x3d;

import esign.Vector32;

/**
 * Adds position get and set, and a read-only direction, to Light.
 */
public interface PositionalLight extends Light {
   void setPosition(Vector32 var1);

   Vector32 getPosition();

   Vector32 getDirection();
}
