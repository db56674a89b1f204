/*
 * Drives keyboard navigation of the Camera in navigation modes 3, 4 and 5; other modes ignore
 * keys. A press sets movingDirection or rotationDirection and starts the matching timer, which
 * performs the motion, and the release stops it and calls onAnimationFinished. Shift sets
 * fastMoving only while held. A timer that is already running is not restarted, so key repeat, or
 * a second key of the same group pressed during a motion, changes nothing.
 */
package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Matrix4;
import esign.Vector32;

import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

final class KeyHandler implements KeyListener {
   private Camera viewer;

   KeyHandler(Camera viewer) {
      this.viewer = viewer;
   }

   @Override
   public final void keyTyped(KeyEvent evt) {
   }

   // shift speeds up, page up/down, arrow keys and +/- start the movement and rotation timers
   @Override
   public final void keyPressed(KeyEvent evt) {
      // Presses are dropped while animationTimer runs; releases are not, so a timer started
      // earlier still stops.
      if (!this.viewer.animationTimer.isRunning()) {
         if (this.viewer.navigationMode == 3 || this.viewer.navigationMode == 4 || this.viewer.navigationMode == 5) {
            // Runs on every press in these modes, including keys that no case below handles.
            this.viewer.updateAnglesFromViewpoint();

            Vector32 ahead;
            Matrix4 rotation;
            Vector32 position;
            AxisAngle2 orientation;
            // Page Up and Page Down give movingDirection 2 and 3, Up and Down give 0 and 1; Left,
            // Right, numpad plus and numpad minus give rotationDirection 0 to 3.
            switch(evt.getKeyCode()) {
            case 16:
               this.viewer.fastMoving = true;
               break;
            case 33:
               if (!this.viewer.movingTimer.isRunning()) {
                  this.viewer.movingDirection = 2;
                  this.viewer.movingTimer.start();
               }
               break;
            case 34:
               if (!this.viewer.movingTimer.isRunning()) {
                  this.viewer.movingDirection = 3;
                  this.viewer.movingTimer.start();
               }
               break;
            case 37:
               if (!this.viewer.rotationTimer.isRunning()) {
                  this.viewer.rotationDirection = 0;
                  this.viewer.rotationTimer.start();
               }
               break;
            case 38:
               if (!this.viewer.movingTimer.isRunning()) {
                  // centerOfRotation becomes a point one unit ahead of the viewpoint along its
                  // rotated -Z axis. With identity rotation at (0,0,10) that is (0,0,9). Without a
                  // viewpoint the previous value stays.
                  if (this.viewer.viewpoint != null) {
                     position = this.viewer.viewpoint.getPosition();
                     orientation = this.viewer.viewpoint.getOrientation();
                     ahead = new Vector32(0.0F, 0.0F, -1.0F);
                     rotation = Matrix4.fromRotation(orientation);
                     this.viewer.centerOfRotation = position.add(rotation.transformedCopy(ahead));
                  }

                  this.viewer.movingDirection = 0;
                  this.viewer.movingTimer.start();
               }
               break;
            case 39:
               if (!this.viewer.rotationTimer.isRunning()) {
                  this.viewer.rotationDirection = 1;
                  this.viewer.rotationTimer.start();
               }
               break;
            case 40:
               if (!this.viewer.movingTimer.isRunning()) {
                  // Down repeats the centre-of-rotation step of the Up key before starting
                  // direction 1.
                  if (this.viewer.viewpoint != null) {
                     position = this.viewer.viewpoint.getPosition();
                     orientation = this.viewer.viewpoint.getOrientation();
                     ahead = new Vector32(0.0F, 0.0F, -1.0F);
                     rotation = Matrix4.fromRotation(orientation);
                     this.viewer.centerOfRotation = position.add(rotation.transformedCopy(ahead));
                  }

                  this.viewer.movingDirection = 1;
                  this.viewer.movingTimer.start();
               }
               break;
            case 107:
               if (!this.viewer.rotationTimer.isRunning()) {
                  this.viewer.rotationDirection = 2;
                  this.viewer.rotationTimer.start();
               }
               break;
            case 109:
               if (!this.viewer.rotationTimer.isRunning()) {
                  this.viewer.rotationDirection = 3;
                  this.viewer.rotationTimer.start();
               }
            }
         }

      }
   }

   @Override
   public final void keyReleased(KeyEvent evt) {
      // Releases run in the same three modes whatever the animation state.
      if (this.viewer.navigationMode == 3 || this.viewer.navigationMode == 4 || this.viewer.navigationMode == 5) {
         this.viewer.updateAnglesFromViewpoint();
         // movingTimer serves all four movement keys and rotationTimer all four turning keys, so
         // releasing any key of a group stops that motion, whichever key of the group started it.
         switch(evt.getKeyCode()) {
         case 16:
            // Cleared on release even when the Shift press was dropped during an animation.
            this.viewer.fastMoving = false;
            break;
         case 33:
            this.viewer.movingTimer.stop();
            break;
         case 34:
            this.viewer.movingTimer.stop();
            break;
         case 37:
            this.viewer.rotationTimer.stop();
            break;
         case 38:
            this.viewer.movingTimer.stop();
            break;
         case 39:
            this.viewer.rotationTimer.stop();
            break;
         case 40:
            this.viewer.movingTimer.stop();
            break;
         case 107:
            this.viewer.rotationTimer.stop();
            break;
         case 109:
            this.viewer.rotationTimer.stop();
         }

         // Called after every release in these modes, including Shift and keys with no case.
         this.viewer.onAnimationFinished();
      }

   }
}
