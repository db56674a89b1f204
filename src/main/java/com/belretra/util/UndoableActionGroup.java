/*
 * Composite action that gathers the actions recorded while it is the UndoManager's current group.
 * beginGroup installs it only when no group is open, and endGroup removes it only if it is the
 * open one; each returns whether it acted. undo runs the members newest first. execute replays
 * them oldest first with false only after an undo, and a first execute with no members returns
 * without calling the superclass. dispose disposes every member and empties the list.
 */
package com.belretra.util;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

public class UndoableActionGroup extends AbstractUndoableAction
{
  
  private String description;
  private Vector actions = new Vector();
  
  public UndoableActionGroup(String d) 
  { 
    description = d; 
  }
  
  public String getDescription() { return description; }
  
  public final boolean beginGroup()
  {
    boolean res = false;
    UndoableActionGroup group = UndoManager.getInstance().getCurrentGroup();
    if (group == null) {
      UndoManager.getInstance().setCurrentGroup(this);
      res = true;
    }
    return res;
  }
  
  public final boolean endGroup()
  {
    boolean res = false;
    UndoableActionGroup group = UndoManager.getInstance().getCurrentGroup();
    if (group == this) {
      UndoManager.getInstance().setCurrentGroup(null);
      res = true;
    }
    return res;
  }
  
  public final void addAction(UndoableAction action) { actions.add(action); }
  
  public Object undo()
    throws IllegalAccessException, InvocationTargetException
  {
    for (int i = actions.size() - 1; i >= 0; i--) {
      UndoableAction action = (UndoableAction)actions.get(i);
      action.undo();
    }
    setUndone(true);
    return null;
  }
  
  public Object execute(boolean finish)
    throws IllegalAccessException, InvocationTargetException
  {
    if (!isUndone()) {
      if (actions.size() == 0) return null;
    } else {
      for (int i = 0; i < actions.size(); i++) {
        UndoableAction action = (UndoableAction)actions.get(i);
        action.execute(false);
      }
    }
    
    super.execute(finish);
    setUndone(false);
    return null;
  }
  
  public void dispose()
  {
    for (Enumeration e = actions.elements(); e.hasMoreElements();) 
    {
      UndoableAction a = (UndoableAction)e.nextElement();
      a.dispose();
    }
    
    actions.removeAllElements();
  }

}
