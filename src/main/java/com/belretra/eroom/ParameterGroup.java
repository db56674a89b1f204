/*
 * A parameter that holds an ordered list of child parameters, which PropertiesPanel renders as a
 * nested panel. Adding a child stamps the group's prefix, and its control type when the child has
 * none, onto that child.
 */
package com.belretra.eroom;

import java.util.List;
import java.util.Vector;

public class ParameterGroup extends Parameter
{
  private List parameters = new Vector();
  /**
   * PropertiesPanel copies the panel's expansion state back here before it rebuilds, and restores
   * it when the group is shown again.
   */
  private boolean expanded = true;

  public ParameterGroup(String name)
  {
    this(name, 0);
  }

  public ParameterGroup(String name, int layoutFlags)
  {
    super(name, null, layoutFlags, null, null);
  }

  public void add(Parameter param)
  {
    parameters.add(param);
    // The prefix is copied when the child is added, so a later setPrefix on the group does not
    // reach children that are already present.
    if (prefix != null)
      param.prefix = new String(prefix);
    else
      param.prefix = null;

    // Only a child whose type is still 0 inherits the group's type.
    if (param.controlType == 0)
      param.controlType = controlType;
  }

  public void removeAll()
  {
    parameters.clear();
  }

  public List getParameters()
  {
    return parameters;
  }

  public boolean isExpanded()
  {
    return expanded;
  }

  public void setExpanded(boolean expanded)
  {
    this.expanded = expanded;
  }
}
