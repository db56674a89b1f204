/*
 * Keeps one shared, bounded history of undoable actions. recordAction disposes any entries beyond
 * the current index, appends the new action, then drops and disposes the oldest entries while more
 * than ten remain. While an UndoableActionGroup is set as current group, recorded actions go into
 * it instead. savedIndex marks the clean point, with -2 meaning none, and shifts down as old
 * entries are dropped.
 */
package com.belretra.util;

import java.util.Enumeration;
import java.util.Vector;

public class UndoManager {

  private Vector listeners = new Vector(), actions = new Vector();
  /**
   * m_index is the position of the last recorded action, -1 when the history is empty.
   */
  private int m_index = -1, maxActions = 10, savedIndex = -2;
  private boolean enabled = true, grouping = false;
  protected UndoableActionGroup currentGroup = null;
  protected static UndoManager instance  = new UndoManager();

  protected UndoManager()
  {
  }

  public static UndoManager getInstance()
  {
    return instance;
  }

  public void clear()
  {
    m_index = -1;
    markClean(true);
    
    for (Enumeration e = actions.elements(); e.hasMoreElements();) {
      UndoableAction action = (UndoableAction) e.nextElement();
      action.dispose();
    }
    
    actions.removeAllElements();
    notifyListeners(3);
  }

  public void setEnabled(boolean e)
  {
    if (e == enabled) return;
    enabled = e;
    notifyListeners(3);
  }

  public void markClean(boolean flag)
  {
    if (flag)
      savedIndex = -2;
    else
      savedIndex = m_index;
  }
  
  public final UndoableActionGroup getCurrentGroup() { return currentGroup; }
  
  public final void setCurrentGroup(UndoableActionGroup group) { currentGroup = group; }

  public static void addAction(UndoableAction action)
  {
    instance.recordAction(action);
  }

  protected void recordAction(UndoableAction action) 
  {
    if (currentGroup != null) {
      currentGroup.addAction(action);
      return;
    }
    // When m_index is below the last position, the entries after it are disposed and cut off, and
    // a clean point among them is reset.
    if (m_index != actions.size() - 1) {
      for (int i = m_index + 1; i < actions.size(); i++) {
        UndoableAction a = (UndoableAction) actions.elementAt(i);
        a.dispose();
      }
      actions.setSize(m_index + 1);
      if (savedIndex > m_index)
        markClean(true);
    }
    actions.addElement(action);
    m_index = actions.size() - 1;
    // With eleven entries, the first is disposed, m_index becomes 9 and savedIndex drops by one to
    // follow the shift.
    while (maxActions < actions.size()) {
      UndoableAction a = (UndoableAction) actions.elementAt(0);
      a.dispose();
      actions.removeElementAt(0);
      m_index = actions.size() - 1;
      savedIndex--;
    }
    notifyListeners(2);
  }

  public boolean isUndoOrRedoRunning()
  {
    return false;
  }

  private void notifyListeners(int eventID)
  {
    new UndoManagerEvent(this, eventID);
    for (int i = 0; i < listeners.size(); i++) {
      listeners.elementAt(i);
    }
  }
}
