/*
 * Sets an integer choice property on one or several room objects in an undoable way, reaching the
 * getter and setter by reflection through a KeyValueEditor. The constructor fixes the target
 * objects, taken from the editor's multi-selection if it has one or else from its single room
 * object, along with the undo description. The first execute saves each object's previous value
 * and then sets the new one. Undo restores the saved values, and later executes only set the new
 * value again.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.KeyValueEditor;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class KeyValueEditorAction extends AbstractUndoableAction {

  private RoomObject[] objects;
  private MultiSelection selection;
  private java.lang.reflect.Method getChoiceMethod;
  private java.lang.reflect.Method setChoiceMethod;
  private Integer choice;
  /**
   * Filled on the first execute, with one entry per object in the same order. Undo reads it, so
   * undo needs a prior execute.
   */
  private Integer[] previousChoices = null;
  private String description;

  public KeyValueEditorAction(KeyValueEditor source, Integer choice) {
    selection = source.getMultiSelection();
    if (selection != null) {
      List selectedObjects = selection.getObjects();
      int size = selectedObjects.size();
      objects = new RoomObject[size];
      for (int i = 0; i < size; i++) {
        objects[i] = (RoomObject) selectedObjects.get(i);
      }
    }
    else {
      objects = new RoomObject[] {(RoomObject) source.getRoomObject()};
    }
    description = PropertiesPanel.getString(source.getParameter());
    getChoiceMethod = source.getGetChoiceMethod();
    setChoiceMethod = source.getSetChoiceMethod();
    this.choice = choice;
  }

  public String getDescription() {
    return description;
  }

  public Object undo() throws IllegalAccessException, InvocationTargetException {
    Integer[] params = new Integer[1];
    RoomObject roomObject;
    // Objects are restored from last to first, which reverses the order execute used.
    for (int i = objects.length - 1; i >= 0; i--) {
      roomObject = (RoomObject) objects[i];
      params[0] = new Integer(previousChoices[i].intValue());
      setChoiceMethod.invoke(roomObject, params);
    }
    if (selection != null) {
      selection.updateRepresentations();
    }
    setUndone(true);
    return null;
  }

  public Object execute(boolean isInitialCall) throws IllegalAccessException, InvocationTargetException {

    if (!isUndone()) {
      Integer iChoice = new Integer(choice.intValue());
      // The Integer[] is passed to invoke as the argument array itself, so the setter receives one
      // Integer argument.
      Integer[] params = new Integer[] {iChoice};

      previousChoices = new Integer[objects.length];
      RoomObject roomObject;
      for (int i = 0; i < objects.length; i++) {
        roomObject = (RoomObject) objects[i];
        // A null argument array calls the getter with no arguments. Its result must be an Integer
        // or the cast throws ClassCastException.
        previousChoices[i] = (Integer) getChoiceMethod.invoke(roomObject, (Object[])null);
        setChoiceMethod.invoke(roomObject, params);
      }
    }
    else {
      Integer iChoice = new Integer(choice.intValue());
      Integer[] params = {iChoice};
      RoomObject roomObject;
      for (int i = 0; i < objects.length; i++) {
        roomObject = (RoomObject) objects[i];
        setChoiceMethod.invoke(roomObject, params);
      }
    }

    // Only a multi-selection gets its representations refreshed, both here and in undo.
    if (selection != null) {
      selection.updateRepresentations();
    }

    super.execute(isInitialCall);

    setUndone(false);
    return null;
  }

}
