/*
 * Applies an integer choice from a StringArrayEditor to one room object or to every object of the
 * editor's multi-selection, calling the choice getter and setter by reflection. The first execute
 * stores each object's old choice before setting the new one. Undo writes the stored choices back
 * in reverse order, and a redo sets the new choice without reading again. The description is the
 * PropertiesPanel string for the editor's parameter.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.StringArrayEditor;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;
import java.util.List;

public class StringArrayEditorAction extends AbstractUndoableAction {

  private RoomObject[] objects;
  private MultiSelection selection;
  private java.lang.reflect.Method getChoiceMethod;
  private java.lang.reflect.Method setChoiceMethod;
  private Integer choice;
  /**
   * Null until the first execute fills it with one entry per object, index for index. Calling undo
   * before that would read a null array.
   */
  private Integer[] previousChoices = null;
  private String description;

  public StringArrayEditorAction(StringArrayEditor source, Integer choice) {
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
      // Without a multi-selection, the editor's single room object is the only target.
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
    for (int i = objects.length - 1; i >= 0; i--) {
      roomObject = (RoomObject) objects[i];
      // A fresh Integer is made from each saved value and passed as the setter's one argument.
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
      Integer[] params = new Integer[] {iChoice};

      previousChoices = new Integer[objects.length];
      RoomObject roomObject;
      for (int i = 0; i < objects.length; i++) {
        roomObject = (RoomObject) objects[i];
        // The getter is called with no arguments and must return an Integer, which is saved before
        // the setter overwrites it.
        previousChoices[i] = (Integer) getChoiceMethod.invoke(roomObject, (Object[])null);
        setChoiceMethod.invoke(roomObject, params);
      }
    }
    else {
      // On a redo the previous choices from the first run are kept, so a later undo restores those
      // same values.
      Integer iChoice = new Integer(choice.intValue());
      Integer[] params = {iChoice};
      RoomObject roomObject;
      for (int i = 0; i < objects.length; i++) {
        roomObject = (RoomObject) objects[i];
        setChoiceMethod.invoke(roomObject, params);
      }
    }

    // The selection's representations are refreshed after the values change, and only when a
    // multi-selection exists.
    if (selection != null) {
      selection.updateRepresentations();
    }

    super.execute(isInitialCall);
    setUndone(false);
    return null;
  }

}
