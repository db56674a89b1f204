/*
 * Maps mouse drags to Camera motion, chosen by navigationMode, by whether the drag is a plain left
 * drag, and by orbitAroundCenter. Plain left drags orbit through updateExamineView(0), turn the
 * view by yaw and pitch, or zoom toward the centre; other drags zoom or move along the view axis.
 * Each branch that acts stores the event position in lastMouseX and lastMouseY, so every event
 * applies only the movement since the previous one.
 */
package com.belretra.x3d;

import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

final class MouseDragHandler implements MouseMotionListener {
   private Camera viewer;

   MouseDragHandler(Camera viewer) {
      this.viewer = viewer;
   }

   // modifiers 16 is a plain left-button drag; other buttons choose the alternative action
   @Override
   public final void mouseDragged(MouseEvent evt) {
      // Nothing happens while pressedDuringAnimation is set. The modifier test is exact, so a left
      // drag with Shift or Ctrl takes the alternative branch.
      if (!this.viewer.pressedDuringAnimation) {
         if (evt.getModifiers() == 16) {
            // Plain left drag: modes 0, 2, 3 and 5 orbit or turn, mode 1 zooms, mode 4 turns.
            if (this.viewer.navigationMode == 0 || this.viewer.navigationMode == 2 || this.viewer.navigationMode == 3 || this.viewer.navigationMode == 5) {
               if (this.viewer.orbitAroundCenter) {
                  // 300 pixels of drag change an angle by one unit: 30 pixels to the right lowers
                  // yaw by 0.1, and 30 pixels down raises pitch by 0.1.
                  this.viewer.yaw -= (evt.getX() - this.viewer.lastMouseX) / 300.0F;
                  this.viewer.pitch += (evt.getY() - this.viewer.lastMouseY) / 300.0F;
                  this.viewer.lastMouseX = evt.getX();
                  this.viewer.lastMouseY = evt.getY();
                  this.viewer.updateExamineView(0.0F);
               } else {
                  this.dragPan(evt);
               }
            } else if (this.viewer.navigationMode == 1) {
               this.dragZoomToCenter(evt);
            } else if (this.viewer.navigationMode == 4) {
               this.dragPan(evt);
            }
         } else if (this.viewer.navigationMode == 1 || this.viewer.navigationMode == 2 || this.viewer.navigationMode == 3 || this.viewer.navigationMode == 5) {
            if (this.viewer.orbitAroundCenter) {
               this.dragZoomToCenter(evt);
            } else {
               this.dragMoveAlongViewAxis(evt);
            }
         } else if (this.viewer.navigationMode == 4) {
            this.dragMoveAlongViewAxis(evt);
         }

      }
   }

   @Override
   public final void mouseMoved(MouseEvent evt) {
   }

   private void dragZoomToCenter(MouseEvent evt) {
      // Vertical motion becomes the step: upward drags give positive steps unless invertZoom is
      // set. Example: 10 pixels up with movingStep 0.5 gives 10 * 0.6 * 0.5 = 3, which the checks
      // below cut to maxMovingStep, or raise to its negative, when it lies outside that range.
      float step = this.viewer.invertZoom ? (float)(evt.getY() - this.viewer.lastMouseY) : this.viewer.lastMouseY - evt.getY();
      step = step * 0.6F * this.viewer.movingStep;
      this.viewer.lastMouseX = evt.getX();
      this.viewer.lastMouseY = evt.getY();
      if (step > this.viewer.maxMovingStep) {
         step = this.viewer.maxMovingStep;
      }

      if (step < -this.viewer.maxMovingStep) {
         step = -this.viewer.maxMovingStep;
      }

      this.viewer.updateExamineView(step);
   }

   private void dragMoveAlongViewAxis(MouseEvent evt) {
      // Same step and clamp as dragZoomToCenter; only the camera call differs.
      float step = this.viewer.invertZoom ? (float)(evt.getY() - this.viewer.lastMouseY) : this.viewer.lastMouseY - evt.getY();
      step = step * 0.6F * this.viewer.movingStep;
      this.viewer.lastMouseX = evt.getX();
      this.viewer.lastMouseY = evt.getY();
      if (step > this.viewer.maxMovingStep) {
         step = this.viewer.maxMovingStep;
      }

      if (step < -this.viewer.maxMovingStep) {
         step = -this.viewer.maxMovingStep;
      }

      this.viewer.moveAlongViewAxis(step);
   }

   private void dragPan(MouseEvent evt) {
      // Same scaling as the orbit branch, but the angles go to applyYawPitch rather than
      // updateExamineView.
      this.viewer.yaw -= (evt.getX() - this.viewer.lastMouseX) / 300.0F;
      this.viewer.pitch += (evt.getY() - this.viewer.lastMouseY) / 300.0F;
      this.viewer.lastMouseX = evt.getX();
      this.viewer.lastMouseY = evt.getY();
      this.viewer.applyYawPitch();
   }
}
