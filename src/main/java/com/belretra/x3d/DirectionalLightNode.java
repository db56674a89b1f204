package com.belretra.x3d;

import esign.Vector32;

/**
 * Adds to Light the node's direction field (getNodeDirection) and that direction as
 * transformForShadows stores it for the shadow pass (setTransformedDirection,
 * getTransformedDirection).
 */
public interface DirectionalLightNode extends Light {
   void setTransformedDirection(Vector32 direction);

   Vector32 getNodeDirection();

   Vector32 getTransformedDirection();
}
