package com.belretra.x3d;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class MouseDragHandler implements MouseMotionListener {
   private Camera viewer;

   MouseDragHandler(Camera var1) {
      this.viewer = var1;
   }

   // modifiers 16 is a plain left-button drag; other buttons choose the alternative action
   @Override
   public final void mouseDragged(MouseEvent var1) {
      // Nothing happens while pressedDuringAnimation is set. The modifier test is exact, so a left
      // drag with Shift or Ctrl takes the alternative branch.
      if (!this.viewer.pressedDuringAnimation) {
         if (var1.getModifiers() == 16) {
            if (this.viewer.navigationMode == 0 || this.viewer.navigationMode == 2 || this.viewer.navigationMode == 3 || this.viewer.navigationMode == 5) {
               if (this.viewer.orbitAroundCenter) {
                  // Every 300 pixels of drag change yaw or pitch by 1.0. A rightward drag lowers
                  // yaw and a downward drag raises pitch.
                  this.viewer.yaw -= (var1.getX() - this.viewer.lastMouseX) / 300.0F;
                  this.viewer.pitch += (var1.getY() - this.viewer.lastMouseY) / 300.0F;
                  this.viewer.lastMouseX = var1.getX();
                  this.viewer.lastMouseY = var1.getY();
                  this.viewer.updateExamineView(0.0F);
               } else {
                  this.dragPan(var1);
               }
            } else if (this.viewer.navigationMode == 1) {
               this.dragZoomToCenter(var1);
            } else if (this.viewer.navigationMode == 4) {
               this.dragPan(var1);
            }
         } else if (this.viewer.navigationMode == 1 || this.viewer.navigationMode == 2 || this.viewer.navigationMode == 3 || this.viewer.navigationMode == 5) {
            if (this.viewer.orbitAroundCenter) {
               this.dragZoomToCenter(var1);
            } else {
               this.dragMoveAlongViewAxis(var1);
            }
         } else if (this.viewer.navigationMode == 4) {
            this.dragMoveAlongViewAxis(var1);
         }

      }
   }

   @Override
   public final void mouseMoved(MouseEvent var1) {
   }

   /**
    * Vertical drag, scaled and clamped. Example: 10 pixels up with movingStep 0.5 gives 3.0, which
    * is cut to 2.0 if maxMovingStep is 2.0. invertZoom flips the sign.
    */
   private void dragZoomToCenter(MouseEvent var1) {
      float var2 = this.viewer.invertZoom ? (float)(var1.getY() - this.viewer.lastMouseY) : this.viewer.lastMouseY - var1.getY();
      var2 = var2 * 0.6F * this.viewer.movingStep;
      // The pointer position is recorded before clamping, so motion cut off by the clamp is
      // dropped rather than carried over.
      this.viewer.lastMouseX = var1.getX();
      this.viewer.lastMouseY = var1.getY();
      if (var2 > this.viewer.maxMovingStep) {
         var2 = this.viewer.maxMovingStep;
      }

      if (var2 < -this.viewer.maxMovingStep) {
         var2 = -this.viewer.maxMovingStep;
      }

      this.viewer.updateExamineView(var2);
   }

   private void dragMoveAlongViewAxis(MouseEvent var1) {
      float var2 = this.viewer.invertZoom ? (float)(var1.getY() - this.viewer.lastMouseY) : this.viewer.lastMouseY - var1.getY();
      var2 = var2 * 0.6F * this.viewer.movingStep;
      this.viewer.lastMouseX = var1.getX();
      this.viewer.lastMouseY = var1.getY();
      if (var2 > this.viewer.maxMovingStep) {
         var2 = this.viewer.maxMovingStep;
      }

      if (var2 < -this.viewer.maxMovingStep) {
         var2 = -this.viewer.maxMovingStep;
      }

      this.viewer.moveAlongViewAxis(var2);
   }

   private void dragPan(MouseEvent var1) {
      this.viewer.yaw -= (var1.getX() - this.viewer.lastMouseX) / 300.0F;
      this.viewer.pitch += (var1.getY() - this.viewer.lastMouseY) / 300.0F;
      this.viewer.lastMouseX = var1.getX();
      this.viewer.lastMouseY = var1.getY();
      this.viewer.applyYawPitch();
   }
}
