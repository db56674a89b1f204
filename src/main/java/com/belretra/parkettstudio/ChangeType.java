/*
 * Kinds of change reported for an entry: added, removed or modified.
 */
package com.belretra.parkettstudio;

public enum ChangeType
{
  ADDED,
  
  REMOVED,
  
  MODIFIED;

}
