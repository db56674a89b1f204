/*
 * Keeps a marker's named attributes in a map that exists only while it holds at least one entry.
 * Attributes are read back either raw or checked as an Integer or a String, with a default from
 * the caller.
 */
package com.belretra.util;

import java.util.HashMap;
import java.util.Map;

public class Marker implements IMarker
{
   /**
    * Null whenever there are no attributes, and setAttribute keeps it that way.
    */
   private Map attributes = null;

   static
   {
      String[][] typedefdata = { { "com.belretra.util.marker", null },
                                 { "com.belretra.util.taskmarker", "com.belretra.util.marker" },
                                 { "com.belretra.util.problemmarker", "com.belretra.util.marker" },
                                 { "com.belretra.util.textmarker", "com.belretra.util.marker" },
                                 { "com.belretra.util.bookmark", "com.belretra.util.marker" } };
   }

   public Marker(String type)
   {
      long mid = System.currentTimeMillis();
   }

   @Override
   public final Object getAttribute(String aname)
   {
      if (attributes == null)
      {
         return null;
      }
      return attributes.get(aname);
   }

   /**
    * Returns defval when the attribute is absent or not an Integer, so a value stored as the
    * String "5" yields defval, not 5.
    */
   public final int getIntAttribute(String aname, int defval)
   {
      Object o = getAttribute(aname);
      int retval = defval;
      if (o != null && (o instanceof Integer))
      {
         retval = ((Integer) o).intValue();
      }
      return retval;
   }

   @Override
   public final String getAttribute(String aname, String defval)
   {
      Object o = getAttribute(aname);
      if (o != null && (o instanceof String))
      {
         return (String) o;
      }
      return defval;
   }

   @Override
   public final void setIntAttribute(String aname, int val)
   {
      setAttribute(aname, new Integer(val));
   }

   /**
    * A null value means removal. Removing the last entry drops the map back to null, and a null
    * value on a marker without attributes does nothing.
    */
   @Override
   public final void setAttribute(String aname, Object aval)
   {
      if (attributes == null)
      {
         if (aval == null)
         {
            return;
         }
         attributes = new HashMap();
         attributes.put(aname, aval);
      }
      else
      {
         if (aval == null)
         {
            attributes.remove(aname);
            if (attributes.isEmpty())
            {
               attributes = null;
            }
         }
         else
         {
            attributes.put(aname, aval);
         }
      }
   }

}
