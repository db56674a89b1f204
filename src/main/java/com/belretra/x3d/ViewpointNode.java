/*
 * Toggleable viewpoint node with a description, position, axis-angle orientation and field of
 * view; position and orientation can also be set in one call.
 */
package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Vector32;

public interface ViewpointNode extends ToggleableNode {
   String getDescription();

   Vector32 getPosition();

   void setPosition(Vector32 position);

   AxisAngle2 getOrientation();

   void setOrientation(AxisAngle2 orientation);

   void setPositionAndOrientation(Vector32 position, AxisAngle2 orientation);

   float getFieldOfView();

   void setFieldOfView(float fieldOfView);
}
