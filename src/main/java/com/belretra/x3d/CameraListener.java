/*
 * Callbacks for a camera placement and for the camera to use.
 */
package com.belretra.x3d;

public interface CameraListener {
   void cameraPlaced(CameraPlacement placement);

   void setCamera(Camera camera);
}
