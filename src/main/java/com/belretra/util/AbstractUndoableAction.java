package com.belretra.util;

import java.lang.reflect.InvocationTargetException;

/**
 * Undoable Actions should have methods that return true if they can be undone/redone and there should also be methods that do the actual undoing and redoing.
 */
public abstract class AbstractUndoableAction implements UndoableAction {

  /** Keeps track if the action has been undone. */
  private boolean undone;

  /**
   * Sets undone.
   * @param b sets the action to undone or not undone
   */
  public void setUndone(boolean b){
    undone = b;
  }

  /**
   * Should return whether the action has been undone.
   * @return the value of undone
   */
  public boolean isUndone(){
    return undone;
  }

  /**
   * Returns a String describing the action in the application language.
   * @return the App String for the action
   */
  @Override
  public abstract String getDescription();

  //----------------------------- Undo Logic --------------------------------//

  /**
   * Returns true if this UndoableAction supports undoing.
   * @return true if this Action can be undone (if it is not already undone)
   */
  @Override
  public boolean canUndo(){
    // the action can undo if it is not already undone
    return !isUndone();
  }
  /**
   * Returns true if this UndoableAction supports redoing.
   * @return false
   */
  public boolean canRedo(){
    // Always false, matching redo, which does nothing and returns null.
    return false;
  }

  public String getString(String s){
    return ApplicationConfig.instance.getLocalizedStringM(s);
  }

  /**
   * Undoes this action.
   * @return the result of the action
   */
  @Override
  public abstract Object undo() throws IllegalAccessException,
                                       InvocationTargetException;
  /**
   * Redoes this action. Not supported by this class.
   *
   * @return never returns an Object - null
   */
  public Object redo(){
    return null;
  }

  /**
   * Registers this action with UndoManager only when storeAction is true, then clears the undone
   * flag so canUndo reports true again. Always returns null.
   */
  @Override
  public Object execute(boolean storeAction) throws IllegalAccessException,
                                                      InvocationTargetException {
    // An action that is not stored is still reset to not undone below, even though it is not added
    // to UndoManager here.
    if (storeAction)
      UndoManager.addAction(this);
    setUndone(false);
    return null;
  }

  @Override
  public void dispose() {
  }

}
