/*
 * Undoable action that puts a component such as a window into a wall. Execute inserts the
 * component at the x of its own front shape. Undo removes it through the wall's viewer when the
 * wall has one, and otherwise directly from the wall.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.EroomViewer;
import com.belretra.eroom.Wall;
import com.belretra.eroom.WallComponent;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

/**
 * Add wall component action.
 */
public class AddWallComponentAction extends AbstractUndoableAction {
    private Wall wall;
    private WallComponent component;

    public AddWallComponentAction(Wall wall, WallComponent component) {
        this.wall = wall;
        this.component = component;
    }

    public String getDescription() {
        return getString("AddWallComponentAction.undoDescription");
    }

    public Object undo() {
        EroomViewer viewer = wall.getRoom();
        // Going through the viewer when there is one lets the viewer handle removal itself, and a
        // wall with no room is changed directly.
        if (viewer != null) {
            viewer.removeObject(component);
        } else {
            wall.remove(component);
        }
        setUndone(true);
        return null;
    }

    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        if (!isUndone()) {}
        // The component's current front-shape x is passed as the insert position, so a redo puts
        // it back where it was when re-added.
        wall.add(component, component.getFrontShape().x);
        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
