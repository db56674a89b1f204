/*
 * Undoable action that gives a wall a floor and adds that floor to the viewer. Undo removes the
 * floor from the viewer again, and redo repeats both steps.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Floor;
import com.belretra.eroom.Wall;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

public class AddFloorAction extends AbstractUndoableAction {
    private EroomViewer viewer;
    private Floor floor;
    private Wall wall;

    public AddFloorAction(EroomViewer viewer, Floor floor, Wall wall) {
        this.viewer = viewer;
        this.floor = floor;
        this.wall = wall;
    }

    public String getDescription() {
        return getString("AddFloorAction.undoDescription");
    }

    /**
     * Only the viewer is changed here. The floor that execute set on the wall is not touched.
     */
    public Object undo() {
        viewer.removeObject(floor);
        setUndone(true);
        return null;
    }

    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        if (!isUndone()) {}
        // The wall is linked to the floor before the floor is added to the viewer, on the first
        // run and on every redo.
        wall.setFloor(floor);
        viewer.addObject(floor);
        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
