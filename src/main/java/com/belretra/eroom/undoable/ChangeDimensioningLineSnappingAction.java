/*
 * Undoable action that connects or disconnects one point of a dimensioning line to a room object.
 * The snap has already happened by the time execute first runs, so the first run changes nothing.
 * Undo applies the opposite operation, and redo repeats the original one.
 */
package com.belretra.eroom.undoable;

import com.belretra.eroom.DimensioningLine;
import com.belretra.eroom.RoomObject;
import com.belretra.util.AbstractUndoableAction;

import java.lang.reflect.InvocationTargetException;

public class ChangeDimensioningLineSnappingAction extends AbstractUndoableAction {
    private DimensioningLine line;
    private RoomObject target;
    private int fromIndex;
    private int toIndex;
    private boolean disconnecting;
    /**
     * Set to true in the constructor and not changed here. Together with the check in execute,
     * this means the connect or disconnect call runs only on a redo after an undo.
     */
    private boolean firstRun;

    public ChangeDimensioningLineSnappingAction(DimensioningLine line, RoomObject target, int fromIndex, int toIndex,
                                                boolean disconnecting) {
        this.line = line;
        this.target = target;
        this.fromIndex = fromIndex;
        this.toIndex = toIndex;
        this.disconnecting = disconnecting;
        this.firstRun = true;
    }

    public String getDescription() {
        return getString("ChangeDimensioningLineSnappingAction.undoDescription");
    }

    public Object undo() {
        // Reverses the original step: an undone disconnect reconnects to the target with the same
        // indices, and an undone connect drops the point at toIndex.
        if (disconnecting) {
            line.connectTo(target, fromIndex, toIndex);
        } else {
            line.disconnect(toIndex);
        }

        setUndone(true);
        return null;
    }

    public Object execute(boolean firstRun) throws IllegalAccessException, InvocationTargetException {
        // on the first run the connection is left as it is
        if (isUndone() || !this.firstRun) {
            if (disconnecting) {
                line.disconnect(toIndex);
            } else {
                line.connectTo(target, fromIndex, toIndex);
            }
        }

        super.execute(firstRun);
        setUndone(false);
        return null;
    }
}
