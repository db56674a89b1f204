/*
 * Describes one editable property. PropertiesPanel finds its getter by looking up "get" plus the
 * name, and its label comes from the description or from a prefix-based localisation key. It also
 * holds a layout flag, a control-type bit mask, enabled and force-refresh flags, an optional
 * class, and a key-value map created on first use.
 */
package com.belretra.eroom;

import java.util.Hashtable;

public class Parameter implements EroomConstants
{
  public String name;
  public String description;
  /**
   * DO NOT USE FOLLOWING CONSTANTS 1,2,4,8
   * They define the behaviour of the layout manager.
   */
  public int layoutFlags = 0;
  /**
   * Package-visible so that ParameterGroup.add can overwrite it directly.
   */
  String prefix;
  /**
   * 0 means unset: ParameterGroup.add replaces 0 with the group's own type, and PropertiesPanel
   * ANDs the value with the object's getEnabled mask.
   */
  int controlType = 0;
  private boolean enabled = true;
  private boolean forceRefresh = false;
  public Class type = null;
  /**
   * Created by the first putValue; until then getValue returns null for every key.
   */
  private Hashtable values;

  public Parameter(String name) {
    // The shorter constructors pass null or 0 for each argument they do not take.
    this(name, null, 0, null, null);
  }
  public Parameter(String name, Class type) {
    this(name, null, 0, null, type);
  }
  public Parameter(String name, String description) {
    this(name, description, 0, null, null);
  }
  public Parameter(String name, String description, int layoutFlags) {
    this(name, description, layoutFlags, null, null);
  }
  public Parameter(String name, String description, String prefix) {
    this(name, description, 0, prefix, null);
  }
  public Parameter(String name, String description, int layoutFlags, String prefix, Class type)
  {
    this.name = name;
    this.description = description;
    this.layoutFlags = layoutFlags;
    this.prefix = prefix;
    this.type = type;
  }
  public void setLayoutHint(String hint) {
    // Maps each hint to flag 1, 2, 4 or 8, which PropertiesPanel.createGroup checks. Any other
    // hint resets the flag to 0, and a null hint throws NullPointerException.
    if (hint.equals("NEW_COLUMN"))
      layoutFlags = 1;
    else if (hint.equals("EXCLUSIVE_ROW"))
      layoutFlags = 2;
    else if (hint.equals("FILL_COLUMN"))
      layoutFlags = 4;
    else if (hint.equals("EXCLUSIVE_ELEMENT"))
      layoutFlags = 8;
    else
      layoutFlags = 0;
  }
  public void setPrefix(String prefix) { this.prefix = prefix; }
  public String getPrefix() { return prefix; }
  public void setControllType(int type) { controlType = type; }

  public int getControllType() { return controlType; }

  public boolean isEnabled() { return enabled;  }

  public void setEnabled(boolean state) { enabled = state; }

  /**
   *
   * @return boolean
   */
  public boolean isForceRefresh()
  {
    return forceRefresh;
  }

  /**
   *
   * @param state boolean
   */
  public void setForceRefresh(boolean state)
  {
    forceRefresh = state;
  }

  public Object getValue(String s) {
    if (values == null)
      return null;
    return values.get(s);
  }

  public void putValue(String s, Object value)
  {
    if (values == null)
      values = new Hashtable();
    Object oldValue = null;
    if (values.containsKey(s))
      oldValue = values.get(s);
    // A null value removes the key, because Hashtable does not accept null values.
    if (value == null)
      values.remove(s);
    else
      values.put(s, value);
  }
}
