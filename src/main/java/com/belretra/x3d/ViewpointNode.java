package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Vector32;

/**
 * Position is a Vector32 and orientation an AxisAngle2, the same types NamedView stores.
 */
public interface ViewpointNode extends ToggleableNode {
   String getDescription();

   Vector32 getPosition();

   void setPosition(Vector32 var1);

   AxisAngle2 getOrientation();

   void setOrientation(AxisAngle2 var1);

   void setPositionAndOrientation(Vector32 var1, AxisAngle2 var2);

   float getFieldOfView();

   void setFieldOfView(float var1);
}
