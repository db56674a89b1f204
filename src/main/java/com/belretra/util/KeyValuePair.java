/*
 * Pairs a key that can be reset with a fixed value, and offers a static check for whether a Vector
 * of such pairs already holds a given key.
 */
package com.belretra.util;

import java.util.Vector;

public class KeyValuePair
{
   private Object key;
   private Object value;

   public KeyValuePair(Object key, Object value)
   {
      this.key = key;
      this.value = value;
   }

   /**
    * Scans in order and calls equals on each element's key. Every element must be a KeyValuePair.
    */
   public static boolean containsKey(Vector vec, Object key)
   {
      int vecsize = vec.size();
      for (int i = 0; i < vecsize; i++)
      {
         KeyValuePair finder = (KeyValuePair) vec.elementAt(i);
         if (finder.key.equals(key))
         {
            return true;
         }
      }
      return false;
   }

   public final Object getKey()
   {
      return key;
   }

   public final Object getValue()
   {
      return value;
   }

   public final void setKey(Object key)
   {
      this.key = key;
   }

   @Override
   public String toString()
   {
      // Shows only the value; a pair without a value (a texture file) shows no text.
      return value != null ? value.toString() : "";
   }
}
