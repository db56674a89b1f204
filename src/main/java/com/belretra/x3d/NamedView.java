/*
 * Names a saved camera view with its position, orientation and centre of rotation, held in
 * package-visible fields that other classes here, such as X3DHelpPanel's view list, read directly.
 */
package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Vector32;

public final class NamedView {
   String m_name;
   Vector32 position;
   AxisAngle2 orientation;
   Vector32 centerOfRotation;

   public NamedView(String name, Vector32 position, AxisAngle2 orientation, Vector32 centerOfRotation) {
      this.m_name = name;
      this.position = position;
      this.orientation = orientation;
      this.centerOfRotation = centerOfRotation;
   }

   public final String getName() {
      return this.m_name;
   }
}
