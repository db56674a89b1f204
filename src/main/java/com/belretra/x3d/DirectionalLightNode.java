package com.belretra.x3d;

import esign.Vector32;

/**
 * Adds to Light the node's direction field (getNodeDirection) and a stored direction, such as that
 * field transformed for shadows (setDirection, getDirection).
 */
public interface DirectionalLightNode extends Light {
   void setDirection(Vector32 direction);

   Vector32 getNodeDirection();

   Vector32 getDirection();
}
