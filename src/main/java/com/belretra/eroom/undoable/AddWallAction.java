/*
 * Undoable action that adds a wall to the viewer. Undo removes the wall again, and redo adds it
 * back, with the undone flag tracking which state the action is in.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Wall;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Add wall action.
 */
public class AddWallAction extends AbstractUndoableAction {
    private EroomViewer viewer;
    private Wall wall;

    public AddWallAction(EroomViewer viewer, Wall wall) {
        this.viewer = viewer;
        this.wall = wall;
    }

    public String getDescription() {
        return getString("AddWallAction.undoDescription");
    }

    public Object undo() {
        viewer.removeObject(wall);
        setUndone(true);
        return null;
    }

    /**
     * A redo runs the same addObject call as the first run, so the viewer receives the same wall
     * instance again.
     */
    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        if (!isUndone()) {}
        viewer.addObject(wall);
        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
