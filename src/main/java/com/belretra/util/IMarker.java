package com.belretra.util;

/**
 * A marker (task, problem, text marker, ...) carrying named attributes such as "message" and
 * "severity".
 */
public interface IMarker
{
   Object getAttribute(String aname);

   String getAttribute(String aname, String defval);

   void setIntAttribute(String aname, int val);

   void setAttribute(String aname, Object aval);
}
