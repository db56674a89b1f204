package com.belretra.x3d;

import java.util.EventObject;

/**
 * Carries only an integer id, which is 0 when the one-argument constructor is used.
 */
public final class X3DEvent extends EventObject {
   private int id;

   public X3DEvent(Object var1) {
      super(var1);
      this.id = 0;
   }

   public X3DEvent(Object var1, int var2) {
      this(var1);
      this.id = var2;
   }

   public X3DEvent(Object var1, int var2, Object var3, String var4) {
      this(var1);
      this.id = var2;
   }

   public final int getID() {
      return this.id;
   }

   @Override
   public final Object getSource() {
      return null;
   }
}
