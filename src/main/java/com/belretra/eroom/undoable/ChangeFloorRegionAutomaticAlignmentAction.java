/*
 * Variant of the boolean property action for floor regions that also keeps each region's manual
 * start point flag. The first run records both the old property value and the flag for each target
 * before setting the new value. Undo restores both. Every target is cast to FloorRegion, so the
 * editor must only supply floor regions.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.RoomObject;
import com.belretra.eroom.editor.BooleanEditor;

import java.lang.reflect.InvocationTargetException;

/**
 * Change floor region automatic alignment action.
 */
public class ChangeFloorRegionAutomaticAlignmentAction
        extends BooleanEditorAction {
    /**
     * Flag per target, at the same index as oldValues. Like oldValues, it is recorded only on the
     * first run.
     */
    private boolean[] manualStartPoints;

    public ChangeFloorRegionAutomaticAlignmentAction(BooleanEditor editor,
            Boolean newValue) {
        super(editor, newValue);
    }

    public Object undo() throws IllegalAccessException,
            InvocationTargetException {
        // undo using old value
        RoomObject target;
        Boolean[] invokeParameters = new Boolean[1];
        for (int i = targets.length-1; i >=0; i--) {
            target = targets[i];
            invokeParameters[0] = new Boolean(oldValues[i].booleanValue());
            // The flag is restored after the setter runs, so it ends at its saved value whatever
            // the setter changed.
            setMethod.invoke(target, invokeParameters);
            ((FloorRegion) target).setManualStartPoint(manualStartPoints[i]);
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

    @Override
    protected final void applyValue() throws IllegalAccessException,
            InvocationTargetException {
        RoomObject target;
        Boolean newCopy = new Boolean(newValue.booleanValue());
        Boolean[] invokeParameters = {newCopy};
        oldValues = new Boolean[targets.length];
        manualStartPoints = new boolean[targets.length];
        for (int i = 0; i < targets.length; i++) {
            target = targets[i];
            oldValues[i] = (Boolean) getMethod.invoke(target, null);
            // The flag is read before the setter runs, so the saved value is the one from before
            // the change.
            manualStartPoints[i] = ((FloorRegion) target).getManualStartPoint();
            setMethod.invoke(target, invokeParameters);
        }
    }
}
