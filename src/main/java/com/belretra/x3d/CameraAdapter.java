/*
 * Empty CameraListener, so subclasses override only the callbacks they need.
 */
package com.belretra.x3d;

public class CameraAdapter implements CameraListener {
   @Override
   public void cameraPlaced(CameraPlacement placement) {
   }

   @Override
   public void setCamera(Camera camera) {
   }
}
