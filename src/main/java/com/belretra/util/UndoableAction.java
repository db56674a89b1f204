/*
 * Contract for one recordable edit: a description, undo, re-execution with a flag, and dispose
 * when the history drops it.
 */
package com.belretra.util;

import java.lang.reflect.InvocationTargetException;

public interface UndoableAction 
{

  public String getDescription();

  public boolean canUndo();
  public Object undo() throws IllegalAccessException, InvocationTargetException;
  public Object execute(boolean flag) throws IllegalAccessException, InvocationTargetException;
  public void dispose();

}
