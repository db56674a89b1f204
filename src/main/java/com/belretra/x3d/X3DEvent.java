/*
 * Event object carrying an integer id, which stays 0 unless a constructor that takes one sets it.
 */
package com.belretra.x3d;

import java.util.EventObject;

public final class X3DEvent extends EventObject {
   private int id;

   public X3DEvent(Object source) {
      super(source);
      this.id = 0;
   }

   public X3DEvent(Object source, int id) {
      this(source);
      this.id = id;
   }

   public X3DEvent(Object source, int id, Object userData, String url) {
      this(source);
      this.id = id;
   }

   public final int getID() {
      return this.id;
   }

   @Override
   public final Object getSource() {
      return null;
   }
}
