package com.belretra.x3d;

import esign.AxisAngle2;
import esign.Vector32;

/**
 * Fields are package-visible; X3DHelpPanel reads m_name directly to fill its view list.
 */
public final class NamedView {
   String m_name;
   Vector32 position;
   AxisAngle2 orientation;
   Vector32 centerOfRotation;

   public NamedView(String var1, Vector32 var2, AxisAngle2 var3, Vector32 var4) {
      this.m_name = var1;
      this.position = var2;
      this.orientation = var3;
      this.centerOfRotation = var4;
   }

   public final String getName() {
      return this.m_name;
   }
}
