/*
 * Undoable change of a boolean property on one or more room objects, done through an editor's
 * reflective getter and setter. The targets are either every object in the editor's
 * multi-selection or the editor's single room object. The first run reads each old value and then
 * sets the new one. Undo writes the old values back, and redo writes the new value again. After
 * each change, the representations are refreshed once.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.MultiSelection;
import com.belretra.eroom.PropertiesPanel;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.BooleanEditor;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Boolean editor action.
 */
public class BooleanEditorAction extends AbstractUndoableAction {
    /**
     * Objects to change, fixed when the action is built. Index i here matches oldValues[i].
     */
    RoomObject[] targets;
    MultiSelection selection;
    Method getMethod;
    Method setMethod;
    Boolean newValue;
    /**
     * Filled only by applyValue on the first run. A redo does not overwrite it, so undo always
     * restores the values from before the first run.
     */
    Boolean[] oldValues = null;
    private String description;

    public BooleanEditorAction(BooleanEditor editor, Boolean newValue) {
        selection = editor.getMultiSelection();
        if (selection != null) {
            List selectionList = selection.getObjects();
            int selectionSize = selectionList.size();
            targets = new RoomObject[selectionSize];
            for (int i = 0; i < selectionSize; i++) {
                targets[i] = (RoomObject) selectionList.get(i);
            }
        } else {
            targets = new RoomObject[] {editor.getRoomObject()};
        }

        // The undo text is the properties-panel label of the edited parameter, not a fixed string.
        description = PropertiesPanel.getString(editor.getParameter());
        getMethod = editor.getGetMethod();
        setMethod = editor.getSetMethod();
        this.newValue = newValue;
    }

    public String getDescription() {
        return description;
    }

    public Object undo() throws IllegalAccessException, InvocationTargetException {
        // undo using old value
        RoomObject target;
        Boolean[] invokeParameters = new Boolean[1];
        // Targets are restored in reverse of the order they were set.
        for (int i = targets.length - 1; i >= 0; i--) {
            target = targets[i];
            invokeParameters[0] = new Boolean(oldValues[i].booleanValue());
            setMethod.invoke(target, invokeParameters);
        }

        //force update of target
        if (selection != null) {
            selection.updateRepresentations();
        } else {
            targets[0].updateRepresentations();
        }

        setUndone(true);
        return null;
    }

    /**
     * Each target's old value is read through getMethod just before setMethod changes it, so the
     * old value is never the one just written.
     */
    protected void applyValue() throws IllegalAccessException, InvocationTargetException {
        RoomObject target;
        Boolean newCopy = new Boolean(newValue.booleanValue());
        Boolean[] invokeParameters = {newCopy};
        oldValues = new Boolean[targets.length];
        for (int i = 0; i < targets.length; i++) {
            target = targets[i];
            oldValues[i] = (Boolean) getMethod.invoke(target, null);
            setMethod.invoke(target, invokeParameters);
        }
    }

    /**
     * Only the first run calls applyValue. A redo sets newValue on every target and leaves
     * oldValues alone.
     */
    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        // apply newValue
        if (!isUndone()) {
            applyValue();
        } else {
            // redo using last values
            RoomObject target;
            Boolean newCopy = new Boolean(newValue.booleanValue());
            Boolean[] invokeParameters = {newCopy};
            for (int i = 0; i < targets.length; i++) {
                target = targets[i];
                setMethod.invoke(target, invokeParameters);
            }
        }

        //force update of target
        if (selection != null) {
            selection.updateRepresentations();
        } else {
            targets[0].updateRepresentations();
        }

        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
