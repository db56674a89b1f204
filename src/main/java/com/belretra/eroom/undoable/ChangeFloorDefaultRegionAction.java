/*
 * Undoable reset of each selected floor to a single default region. The first run opens an
 * UndoableActionGroup and deletes every region of each target floor with DeleteFloorRegionAction.
 * It then calls setDefaultRegion and closes the group. Undo and redo both delegate to that group,
 * then refresh the selection's representations.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.Floor;
import com.belretra.eroom.FloorRegion;
import com.belretra.eroom.editor.VoidEditor;
import com.belretra.util.UndoableActionGroup;

import java.lang.reflect.InvocationTargetException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Change floor default region action.
 */
public class ChangeFloorDefaultRegionAction extends VoidEditorAction {
    private UndoableActionGroup actionGroup;

    public ChangeFloorDefaultRegionAction(VoidEditor editor) {
        super(editor);
    }

    public Object undo() throws IllegalAccessException, InvocationTargetException {
        actionGroup.undo();

        if (selection != null) {
            selection.updateRepresentations();
        }

        setUndone(true);
        return null;
    }

    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        if (!isUndone()) {
            // A new group is built only on the first run. Later redo and undo calls replay this
            // same group.
            actionGroup = new UndoableActionGroup("");
            actionGroup.beginGroup();

            for (int i = 0; i < targets.length; i++) {
                Floor floor = (Floor) targets[i];
                Vector currentRegions;
                // Iterates a copy of the region list, so deleting regions cannot change the
                // sequence being walked.
                currentRegions = new Vector(floor.getFloorRegions());
                Enumeration regions = currentRegions.elements();
                while (regions.hasMoreElements()) {
                    FloorRegion region = (FloorRegion) regions.nextElement();
                    DeleteFloorRegionAction action;
                    action = new DeleteFloorRegionAction(region);
                    action.execute(true);
                }
                floor.setDefaultRegion();
            }
            actionGroup.endGroup();
        } else {
            actionGroup.execute(false);
        }

        if (selection != null) {
            selection.updateRepresentations();
        }

        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
