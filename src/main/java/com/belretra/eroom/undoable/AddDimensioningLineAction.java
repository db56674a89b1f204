/*
 * Undoable action that adds a dimensioning line to the viewer. The first run and each redo call
 * addObject, and undo calls removeObject. The undone flag tells execute and the base class which
 * state the action is in.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.EroomViewer;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

public class AddDimensioningLineAction extends AbstractUndoableAction {
    private EroomViewer viewer;
    private DimensioningLine line;

    public AddDimensioningLineAction(EroomViewer viewer, DimensioningLine line) {
        this.viewer = viewer;
        this.line = line;
    }

    public String getDescription() {
        return getString("AddDimensioningLineAction.undoDescription");
    }

    public Object undo() {
        viewer.removeObject(line);
        setUndone(true);
        return null;
    }

    /**
     * A first run and a redo do the same thing: the line is added again, then the base execute
     * runs and the action is marked as done.
     */
    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        if (!isUndone()) {}
        viewer.addObject(line);
        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
